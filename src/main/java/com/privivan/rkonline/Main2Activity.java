/*
 * Lets a user build a list of pending bids for the current market and session, then submit them in
 * one request. Each add press reads the selected mode from the spinner, turns the entered number
 * or numbers into one or more BidModel2 entries and appends them to data, which the BidAdapter
 * shows. A self-reposting runnable sums the amounts in BidAdapter.data every second and writes the
 * pending total and the remaining balance, and both the add check and the submit check read that
 * displayed total. Submit either shows an interstitial ad and sends once it closes, or sends at
 * once. A success reply clears the list and lowers the stored points.
 */
package com.privivan.rkonline;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privivan.rkonline.Adapters.BidAdapter;
import com.privivan.rkonline.Api.Constants;
import com.privivan.rkonline.ModelClasses.BidModel2;
import com.privivan.rkonline.ModelClasses.CommonModel;
import com.privivan.rkonline.ModelClasses.RetrofitClint;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Main2Activity extends AppCompatActivity {

    private static final String TAG = "Main2Activity";

    /**
     * Reloaded after every close, and its close listener is what sends the bids when the ad was
     * shown on submit.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Pending bids, handed to the adapter in onCreate; the add paths append to it and a successful
     * send clears it.
     */
    List<BidModel2> data;
    RecyclerView recyclerView;
    /**
     * number holds the single entry for Default, SP, DP, TP and the motor modes; open and close
     * hold the two parts for the sangam modes and serial jodi.
     */
    EditText number, open, close, amount;

    Spinner bid_op;
    TextView total_txt, user_amount, heading;
    LinearLayout half_sangam_layout;
    BidAdapter adapter;
    RelativeLayout root;

    /**
     * Scratch values written by compareDates on each call; they keep the last parsed times between
     * calls.
     */
    private Date dateCompareOne;
    private Date date;

    /**
     * Lookup lists filled by setupdata; the number watcher, the Default classification and the SP,
     * DP, TP and motor expanders all call contains or iterate on them.
     */
    List<String> single_pana, double_pana, tripple_pana;
    KProgressHUD kProgressHUD;

    /**
     * Created with the activity, so it is bound to that thread's looper and the repeater's label
     * updates run there.
     */
    Handler handler = new Handler();
    Runnable runnable;

    int total = 0;
    /**
     * Balance snapshot taken in onResume. The repeater and the add-bid check subtract pending bids
     * from it without changing the profile. A successful submit takes it again.
     */
    int user_total = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);

        // The ad starts loading at once so it may be ready by the first submit; when it is not
        // loaded, submit sends without it.
        mInterstitialAd = new InterstitialAd(Main2Activity.this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.INTER_ID));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // The next ad is requested before sending so one can be ready for a later submit;
                // sendData runs here because the submit path that showed the ad does not call it.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                sendData();
            }
        });


        open = findViewById(R.id.open);
        close = findViewById(R.id.close);
        root = findViewById(R.id.root);
        recyclerView = findViewById(R.id.recycler);
        number = findViewById(R.id.message);
        user_amount = findViewById(R.id.user_amount);
        heading = findViewById(R.id.heading);
        amount = findViewById(R.id.amount);
        half_sangam_layout = findViewById(R.id.half_sangam_layout);
        total_txt = findViewById(R.id.total_txt);
        data = new ArrayList<>();
        tripple_pana = new ArrayList<>();


        bid_op = findViewById(R.id.bid_op);

        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // The adapter is built over data, so notifyDataSetChanged after any change to data
        // refreshes the list on screen.
        adapter = new BidAdapter(getApplicationContext(), data);
        recyclerView.setAdapter(adapter);

        heading.setText(Constants.MARKET_NAME);

        // Must run before any watcher fires or add is pressed, since those read the three pana
        // lists.
        setupdata();

        bid_op.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Each label sets a background colour and chooses which inputs show; the strings
                // must match the spinner entries exactly, and an unmatched label leaves the layout
                // as it was.
                if (adapterView.getSelectedItem().toString().equals("Default")) {
                    root.setBackgroundColor(getResources().getColor(R.color.other));
                    number.setVisibility(View.VISIBLE);
                    half_sangam_layout.setVisibility(View.GONE);
                } else if (adapterView.getSelectedItem().toString().equals("Half Sangam")) {
                    root.setBackgroundColor(getResources().getColor(R.color.half));
                    number.setVisibility(View.GONE);
                    half_sangam_layout.setVisibility(View.VISIBLE);
                } else if (adapterView.getSelectedItem().toString().equals("Full Sangam")) {
                    root.setBackgroundColor(getResources().getColor(R.color.full));
                    number.setVisibility(View.GONE);
                    half_sangam_layout.setVisibility(View.VISIBLE);
                } else if (adapterView.getSelectedItem().toString().equals("Serial Jodi")) {
                    root.setBackgroundColor(getResources().getColor(R.color.serial));
                    number.setVisibility(View.GONE);
                    half_sangam_layout.setVisibility(View.VISIBLE);
                } else if (adapterView.getSelectedItem().toString().equals("SP")) {
                    root.setBackgroundColor(getResources().getColor(R.color.sp));
                    number.setVisibility(View.VISIBLE);
                    half_sangam_layout.setVisibility(View.GONE);
                } else if (adapterView.getSelectedItem().toString().equals("DP")) {
                    root.setBackgroundColor(getResources().getColor(R.color.dp));
                    number.setVisibility(View.VISIBLE);
                    half_sangam_layout.setVisibility(View.GONE);
                } else if (adapterView.getSelectedItem().toString().equals("TP")) {
                    root.setBackgroundColor(getResources().getColor(R.color.tp));
                    number.setVisibility(View.VISIBLE);
                    half_sangam_layout.setVisibility(View.GONE);
                } else if (adapterView.getSelectedItem().toString().equals("SP Motors")) {
                    root.setBackgroundColor(getResources().getColor(R.color.sp_motor));
                    number.setVisibility(View.VISIBLE);
                    half_sangam_layout.setVisibility(View.GONE);
                } else if (adapterView.getSelectedItem().toString().equals("DP Motors")) {
                    root.setBackgroundColor(getResources().getColor(R.color.dp_motor));
                    number.setVisibility(View.VISIBLE);
                    half_sangam_layout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty text is skipped so the field can be cleared. When the typed amount exceeds
                // the profile points, the last character is dropped: with 50 points, typing 51
                // leaves 5. setText runs this watcher again with the shorter value, which then
                // passes.
                if (!editable.toString().isEmpty()) {
                    if (Integer.parseInt(Constants.PROFILE.getPoints()) < Integer.parseInt(editable.toString().trim())) {
                        String last = removeLast(amount.getText().toString().trim());
                        amount.setText(last);
                        // Keeps the cursor within the shortened text after setText.
                        amount.moveCursorToVisibleOffset();
                        Toast.makeText(Main2Activity.this, "You Don't have enough money", Toast.LENGTH_SHORT).show();

                    }
                }

            }
        });


        number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only complete three-digit entries are checked; the empty branches accept a known
                // pana, and anything else gets a warning but stays in the field, so the add
                // handler checks it again.
                if (editable.toString().trim().length() == 3) {
                    if (single_pana.contains(number.getText().toString().trim())) {

                    } else if (double_pana.contains(number.getText().toString().trim())) {

                    } else if (tripple_pana.contains(number.getText().toString().trim())) {

                    } else {
                        Toast.makeText(Main2Activity.this, "Not valid number", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });


        findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // entered is used only to test that the relevant field is filled; the bid number
                // itself is read from the fields again below. For the sangam modes and serial
                // jodi, a filled open field alone passes this test.
                String entered = "";

                // sangam and serial jodi bets take their numbers from the open/close fields
                if (!bid_op.getSelectedItem().toString().equals("Default") &&
                        !bid_op.getSelectedItem().toString().equals("SP") &&
                        !bid_op.getSelectedItem().toString().equals("DP") &&
                        !bid_op.getSelectedItem().toString().equals("TP") &&
                        !bid_op.getSelectedItem().toString().equals("SP Motors") &&
                        !bid_op.getSelectedItem().toString().equals("DP Motors")) {
                    if (!open.getText().toString().isEmpty()) {
                        entered = open.getText().toString();
                    } else {
                        entered = close.getText().toString();
                    }
                } else {
                    Log.d(TAG, "onClick: default");
                    // SP, DP, TP and the motor modes read the single number field, the same as
                    // Default.
                    entered = number.getText().toString();
                }


                // These three modes must also be before the open-time cutoff, in addition to the
                // close cutoff checked below.
                if ((bid_op.getSelectedItem().toString().equals("Half Sangam") || bid_op.getSelectedItem().toString().equals("Full Sangam") || bid_op.getSelectedItem().toString().equals("Serial Jodi"))) {
                    if (!compareDates(Constants.OPEN_END_TIME).equals("Betting is Open")) {
                        Toast.makeText(Main2Activity.this, "You Can't play Serial Jodi half and full sangam now", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                // Rejects a missing number or amount before any time or balance checks on the bid.
                if (entered.isEmpty() || amount.getText().toString().trim().isEmpty()) {
                    Toast.makeText(Main2Activity.this, "Please enter amount or number", Toast.LENGTH_SHORT).show();
                } else {
                    // Compares the current time of day with the close cutoff; at or after it
                    // nothing is added.
                    if (compareDates(Constants.CLOSE_END_TIME).equals("Betting is Open")) {
                        // This model is filled for every mode, but only Default, Half Sangam and
                        // Full Sangam use it; the other modes build their own entries through
                        // addToMainList and return before the balance check.
                        BidModel2 model = new BidModel2();
                        model.setAmount(amount.getText().toString().trim());
                        model.setSession(Constants.SESSION);
                        model.setMarket_name(Constants.MARKET_NAME);
                        model.setMarket_id(Constants.MARKET_ID);
                        model.setDate(getDate());
                        model.setPlayed_on(getDateAndTime());
                        model.setUser_id(Constants.PROFILE.getId());

                        if (bid_op.getSelectedItem().toString().equals("Default")) {
                            model.setNumber(number.getText().toString().trim());
                            // Type follows length: one digit is single_digit, two is double_digit,
                            // and three must be in one of the pana lists, e.g. 128 gives
                            // single_pana and 100 gives double_pana.
                            if (number.getText().toString().trim().length() == 1) {
                                model.setType("single_digit");
                            } else if (number.getText().toString().trim().length() == 2) {
                                model.setType("double_digit");
                            } else if (number.getText().toString().trim().length() == 3) {
                                if (single_pana.contains(number.getText().toString().trim())) {
                                    model.setType("single_pana");
                                } else if (double_pana.contains(number.getText().toString().trim())) {
                                    model.setType("double_pana");
                                } else if (tripple_pana.contains(number.getText().toString().trim())) {
                                    model.setType("tripple_pana");
                                } else {
                                    Toast.makeText(Main2Activity.this, "Not valid number", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            } else {
                                Toast.makeText(Main2Activity.this, "invalid number", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        } else if (bid_op.getSelectedItem().toString().equals("Half Sangam")) {
                            // One digit on one side and three on the other, in either order: open
                            // 5 with close 128 gives 5-128. The three-digit side is checked for
                            // length only, not against the lists.
                            if (open.getText().toString().trim().length() == 1) {
                                if (close.getText().toString().trim().length() == 3) {
                                    model.setNumber(open.getText().toString().trim() + "-" + close.getText().toString().trim());
                                    model.setType("half_sangum");
                                } else {
                                    Toast.makeText(Main2Activity.this, "Not valid number", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            } else {
                                if (open.getText().toString().trim().length() == 3) {
                                    if (close.getText().toString().trim().length() == 1) {
                                        model.setNumber(open.getText().toString().trim() + "-" + close.getText().toString().trim());
                                        model.setType("half_sangum");
                                    } else {
                                        Toast.makeText(Main2Activity.this, "Not valid number", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                } else {
                                    Toast.makeText(Main2Activity.this, "Not valid number", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                        } else if (bid_op.getSelectedItem().toString().equals("Full Sangam")) {
                            // Both sides must be three digits, e.g. 128-100; neither side is
                            // checked against the lists.
                            if (open.getText().toString().trim().length() == 3 && close.getText().toString().trim().length() == 3) {
                                model.setNumber(open.getText().toString().trim() + "-" + close.getText().toString().trim());
                                model.setType("full_sangum");
                            } else {
                                Toast.makeText(Main2Activity.this, "Not valid number", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        } else if (bid_op.getSelectedItem().toString().equals("Serial Jodi")) {
                            // Expands to one double_digit bid per pair of open and close digits;
                            // clearing the fields and returning skips the balance check below.
                            getSerialJodiOutput();
                            number.setText("");
                            open.setText("");
                            close.setText("");
                            return;
                        } else if (bid_op.getSelectedItem().toString().equals("SP")) {
                            // Adds every single pana whose digit sum ends in the entered digit.
                            getSP();
                            number.setText("");
                            open.setText("");
                            close.setText("");
                            return;
                        } else if (bid_op.getSelectedItem().toString().equals("TP")) {
                            // Adds the repeated-digit panas whose digit sum ends in the entered
                            // digit.
                            getTP();
                            number.setText("");
                            open.setText("");
                            close.setText("");
                            return;
                        } else if (bid_op.getSelectedItem().toString().equals("DP")) {
                            // Adds every double pana whose digit sum ends in the entered digit.
                            getDP();
                            number.setText("");
                            open.setText("");
                            close.setText("");
                            return;
                        } else if (bid_op.getSelectedItem().toString().equals("SP Motors")) {
                            // Adds every single pana that can be formed from the entered digits.
                            getSPMotor();
                            number.setText("");
                            open.setText("");
                            close.setText("");
                            return;
                        } else if (bid_op.getSelectedItem().toString().equals("DP Motors")) {
                            // Adds every double pana that can be formed from the entered digits.
                            getDPMotor();
                            number.setText("");
                            open.setText("");
                            close.setText("");
                            return;
                        }

                        // In the close session a two-digit entry is refused here, after the model
                        // is built, so nothing is added.
                        if (Constants.SESSION.equals("close")) {
                            if (number.getText().toString().trim().length() == 2) {
                                Toast.makeText(Main2Activity.this, "You can't add double digit in close", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }

                        // total_txt holds the sum the repeater last wrote, refreshed once a
                        // second.
                        int total_entered_points = Integer.parseInt(total_txt.getText().toString().trim());

                        // Needs a strictly positive remainder: with a 500 snapshot, 300 pending
                        // and 200 entered the result is 0 and the bid is refused.
                        int total_after_a_number_addition = user_total - total_entered_points - Integer.parseInt(amount.getText().toString().trim());
                        if (total_after_a_number_addition > 0) {
                            data.add(model);
                            adapter.notifyDataSetChanged();
                            number.setText("");
                            open.setText("");
                            close.setText("");
                            // Keeps the newest bid in view after the list grows.
                            recyclerView.scrollToPosition(data.size() - 1);
                        } else {
                            Toast.makeText(Main2Activity.this, "Not enough money", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(Main2Activity.this, "Betting is Close", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });

        setRepeater();

        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The pending bids are taken from BidAdapter.data, and the check compares the
                // profile points with the displayed pending total, which the repeater first brings
                // up to date with every bid just added.
                handler.removeCallbacks(runnable);
                // Running the refresh at once makes the total read below current; run also reposts
                // itself, so the one-second chain continues after this.
                runnable.run();
                // An empty list stops here with a prompt and nothing is sent.
                if (BidAdapter.data.size() > 0) {
                    // Compares live profile points rather than the snapshot, e.g. 1000 points
                    // against a 1200 total is refused.
                    if (Integer.parseInt(Constants.PROFILE.getPoints()) < Integer.parseInt(total_txt.getText().toString().trim())) {
                        Toast.makeText(Main2Activity.this, "You Don't have enough money", Toast.LENGTH_SHORT).show();
                    } else {
                        // When the ad is shown, sending waits for onAdClosed; otherwise it goes at
                        // once.
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        } else {
                            sendData();
                        }


                    }
                } else {
                    Toast.makeText(Main2Activity.this, "Please enter bid number", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Every second this recomputes the pending total from BidAdapter.data and updates the total
     * and remaining-balance labels. The runnable reposts itself, so it keeps running until the
     * screen is destroyed. Clearing the handler before posting keeps only one chain alive.
     */
    private void setRepeater() {
        runnable = new Runnable() {
            @Override
            public void run() {
                // Amounts are parsed from their stored strings, so each pending amount must be an
                // integer string.
                int total = 0;
                for (int i = 0; i < BidAdapter.data.size(); i++) {
                    total = total + Integer.parseInt(BidAdapter.data.get(i).getAmount());
                }

                // Written every tick even when nothing changed; the add and submit checks parse
                // this text back.
                total_txt.setText("" + total);
                // Remaining balance is the snapshot minus pending bids; the profile points are not
                // changed here.
                user_amount.setText("₹" + (user_total - total));

                // Reposting from inside run is what keeps the one-second cycle going.
                handler.postDelayed(runnable, 1000);
            }
        };

        handler.removeCallbacks(runnable);
        // Drops any message or callback still queued on this handler, so only the post below stays
        // scheduled.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(runnable, 1000);
    }

    /**
     * Fills the lookup lists that classify three-digit numbers. tripple_pana gets the ten numbers
     * made of one repeated digit; single_pana and double_pana are read from the lists below.
     */
    private void setupdata() {
        // Cleared first so a second call does not add the repeated-digit entries twice.
        tripple_pana.clear();
        tripple_pana.add("000");
        tripple_pana.add("111");
        tripple_pana.add("222");
        tripple_pana.add("333");
        tripple_pana.add("444");
        tripple_pana.add("555");
        tripple_pana.add("666");
        tripple_pana.add("777");
        tripple_pana.add("888");
        tripple_pana.add("999");


        // Three-digit strings joined by commas; split below turns each list into separate strings.
        String single_panas = "128,137,146,236,245,290,380,470,489,560,579,678,129,138,147,156,237,246,345,390,480,570,589,679,120,139,148,157,238,247,256,346,490,580,670,689,130,149,158,167,239,248,257,347,356,590,680,789,140,159,168,230,249,258,267,348,357,456,690,780,123,150,169,178,240,259,268,349,358,367,457,790,124,160,278,179,250,269,340,359,368,458,467,890,125,134,170,189,260,279,350,369,468,378,459,567,126,135,180,234,270,289,360,379,450,469,478,568,127,136,145,190,235,280,370,389,460,479,569,578";

        String double_panas = "100,119,155,227,335,344,399,588,669,110,200,228,255,336,499,660,688,778,166,229,300,337,355,445,599,779,788,112,220,266,338,400,446,455,699,770,113,122,177,339,366,447,500,799,889,600,114,277,330,448,466,556,880,899,115,133,188,223,377,449,557,566,700,116,224,233,288,440,477,558,800,990,117,144,199,225,388,559,577,667,900,118,226,244,299,334,488,550,668,677";

        // Wrapped in ArrayList so the lists can be changed later; contains does a linear string
        // comparison.
        single_pana = new ArrayList<>(Arrays.asList(single_panas.split(",")));
        double_pana = new ArrayList<>(Arrays.asList(double_panas.split(",")));
    }

    /**
     * Calendar date in the device's default time zone and locale, stored as the bid's date.
     */
    private String getDate() {
        Date c = Calendar.getInstance().getTime();

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        return df.format(c);
    }

    /**
     * 12-hour clock with an AM/PM marker in the default locale, stored as played_on.
     */
    private String getDateAndTime() {
        Date c = Calendar.getInstance().getTime();

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd hh:mm a");
        return df.format(c);
    }

    private void sendData() {


        // The whole pending list goes as one JSON string; only the server's result decides whether
        // anything is cleared.
        String s = new Gson().toJson(BidAdapter.data);
        Log.d(TAG, "sendData: " + s);

        // Shown before the call so nothing else can be pressed until a reply or failure dismisses
        // it.
        showProgressDialoge();

        RetrofitClint.getInstance().getApi().sendBids(s).enqueue(new Callback<CommonModel>() {
            @Override
            public void onResponse(Call<CommonModel> call, Response<CommonModel> response) {
                kProgressHUD.dismiss();
                // Logs the HTTP code when there is no body, otherwise the result text.
                Log.d(TAG, "onResponse: " + (response.body() == null ? response.code() : response.body().getResult()));
                // Only a result of success clears the bids; any other body, or none, just
                // dismisses the progress and leaves the bids in place for another submit.
                if (response.body() != null && response.body().getResult().equals("success")) {
                    data.clear();
                    number.setText("");
                    amount.setText("");
                    BidAdapter.data.clear();

                    // total_txt still holds the pre-clear sum here because only the repeater
                    // rewrites it. New points are profile points minus that total, e.g. 1000 - 300
                    // = 700, and the same value becomes the snapshot so both labels agree.
                    int total = Integer.parseInt(Constants.PROFILE.getPoints());
                    int total_entered_points = Integer.parseInt(total_txt.getText().toString().trim());

                    int user_point = total - total_entered_points;
                    Constants.PROFILE.setPoints("" + user_point);
                    user_total = user_point;
                    adapter.notifyDataSetChanged();
                    Toast.makeText(Main2Activity.this, "Success", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<CommonModel> call, Throwable t) {
                Log.d(TAG, "onFailure: " + t.getMessage());
                // Dismissed before the toast so the message is visible; the bids stay pending.
                kProgressHUD.dismiss();
                Toast.makeText(Main2Activity.this, "" + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Not cancellable: it stays until the answer comes, so the same bids can't be sent twice.
     */
    private void showProgressDialoge() {
        kProgressHUD = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setMaxProgress(100)
                .setCancellable(false)
                .setAnimationSpeed(1)
                .setDimAmount(0.5f)
                .show();
    }

    /**
     * Drops one trailing character; null and empty strings come back unchanged.
     */
    public String removeLast(String str) {
        if (str != null && str.length() > 0) {
            str = str.substring(0, str.length() - 1);
        }
        return str;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read every time the screen comes to the front, so the labels match the profile's
        // current points.
        user_total = Integer.parseInt(Constants.PROFILE.getPoints());
        user_amount.setText("₹" + user_total);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the reposting chain so it no longer updates this screen's views.
        handler.removeCallbacks(runnable);
    }

    /**
     * Both strings are parsed with hh:mm a, so only time of day counts: at 10:15 AM against an
     * 11:00 AM cutoff it returns the open text, while at exactly 11:00 AM before is false and it
     * returns the close text. Callers compare the returned text, so both literals must stay as
     * they are.
     */
    private String compareDates(String time1) {
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", Locale.US);


        try {
            date = sdf.parse(getTime());
            dateCompareOne = sdf.parse(time1);


        } catch (ParseException e) {
            e.printStackTrace();
            Log.d(TAG, "compareDates: " + e.getMessage());
        }

        if (date.before(dateCompareOne)) {
            return "Betting is Open";
        } else {
            return "Betting is Close";
        }
    }

    /**
     * Minute precision in the US locale, so the AM/PM marker matches what compareDates parses.
     */
    private String getTime() {
        Date c = Calendar.getInstance().getTime();

        SimpleDateFormat df = new SimpleDateFormat("hh:mm a", Locale.US);
        String formattedDate = df.format(c);

        Log.d(TAG, "getTime: " + formattedDate);
        return formattedDate;
    }

    /**
     * Pairs every open digit with every close digit, open first: open 12 and close 34 give 13, 14,
     * 23 and 24. Either field empty shows a prompt and adds nothing.
     */
    private boolean getSerialJodiOutput() {
        if (open.getText().toString().isEmpty() || close.getText().toString().isEmpty()) {
            Toast.makeText(Main2Activity.this, "Enter number", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            char[] open_digits = open.getText().toString().toCharArray();
            char[] close_digits = close.getText().toString().toCharArray();

            for (int i = 0; i < open_digits.length; i++) {
                for (int j = 0; j < close_digits.length; j++) {
                    String serialJODI = "" + open_digits[i] + close_digits[j];

                    addToMainList(serialJODI, "double_digit");
                }
            }

            return true;
        }
    }


    /**
     * Builds a bid from the current amount and market fields and appends it unless a bid with the
     * same number text is already pending; such a duplicate is dropped without a message, even if
     * its type or amount differs.
     */
    private void addToMainList(String temp, String type) {
        BidModel2 model = new BidModel2();
        model.setAmount(amount.getText().toString().trim());
        model.setSession(Constants.SESSION);
        model.setMarket_name(Constants.MARKET_NAME);
        model.setMarket_id(Constants.MARKET_ID);
        model.setDate(getDate());
        model.setPlayed_on(getDateAndTime());
        model.setUser_id(Constants.PROFILE.getId());
        model.setNumber(temp);
        model.setType(type);

        if (isAlreadyAdded(temp)) {

        } else {
            data.add(model);
            adapter.notifyDataSetChanged();
            recyclerView.scrollToPosition(data.size() - 1);
        }

    }

    /**
     * Linear scan comparing only the number text of each pending bid.
     */
    private boolean isAlreadyAdded(String temp) {
        boolean alreadyAdded = false;

        for (int i = 0; i < data.size(); i++) {
            String numbers = data.get(i).getNumber();
            if (numbers.equals(temp)) {
                alreadyAdded = true;
                break;
            }
        }
        return alreadyAdded;
    }


    /**
     * With one digit d, adds every single pana whose digit sum ends in d: for 1 that includes 128
     * and 137, both summing to 11.
     */
    private boolean getSP() {
        // The length test uses the untrimmed text while the match below uses the trimmed text.
        if (number.getText().toString().length() == 1) {
            String txt = number.getText().toString().trim();

            List<String> list = new ArrayList<>();
            for (int i = 0; i < single_pana.size(); i++) {
                String sum = getSum(single_pana.get(i));
                if (sum.equals(txt)) {
                    list.add(single_pana.get(i));
                    addToMainList(single_pana.get(i), "single_pana");
                }
            }

            Log.d(TAG, "getSP:total " + list.size());
            return true;
        } else {
            Toast.makeText(this, "Maximum one digit", Toast.LENGTH_SHORT).show();
            return false;
        }
    }


    // last digit of the sum of the three digits
    private String getSum(String s) {
        char[] array = s.toCharArray();

        // The largest possible sum is 27, so it has at most two digits.
        int sum = (Integer.parseInt("" + array[0]) + Integer.parseInt("" + array[1]) + Integer.parseInt("" + array[2]));

        // Two-digit sums keep their last digit: 789 sums to 24 and returns 4.
        if (sum < 10) {
            return String.valueOf(sum);
        } else {
            char[] chars = String.valueOf(sum).toCharArray();
            return "" + chars[1];
        }
    }


    /**
     * Same selection as getSP over the double pana list: for 2 it adds 110 and 200, both summing
     * to 2.
     */
    private boolean getDP() {
        if (number.getText().toString().length() == 1) {
            String txt = number.getText().toString().trim();

            List<String> list = new ArrayList<>();
            for (int i = 0; i < double_pana.size(); i++) {
                String sum = getSum(double_pana.get(i));
                if (sum.equals(txt)) {
                    Log.d(TAG, "getDP: " + double_pana.get(i));
                    list.add(double_pana.get(i));
                    addToMainList(double_pana.get(i), "double_pana");
                }
            }

            Log.d(TAG, "getDP:total " + list.size());
            return true;
        } else {
            Toast.makeText(this, "Maximum one digit", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * Only the ten repeated-digit numbers are tried. Because getSum returns one character,
     * contains matches only that character here: 3 selects 111, and 1 selects 777 since 21 ends in
     * 1.
     */
    private boolean getTP() {
        if (number.getText().toString().length() == 1) {
            String txt = number.getText().toString().trim();

            for (int i = 0; i < tripple_pana.size(); i++) {
                String sum = getSum(tripple_pana.get(i));
                if (sum.contains(txt)) {
                    Log.d(TAG, "getTP: " + tripple_pana.get(i));
                    addToMainList(tripple_pana.get(i), "tripple_pana");
                }
            }
            return true;
        } else {
            Toast.makeText(this, "Maximum one digit", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * Takes 4 to 9 digits and tries every ordered triple of positions, keeping those in the single
     * pana list: 1234 yields 123, 124, 134 and 234, while reorderings such as 132 are tried but
     * pass only if listed, and addToMainList drops repeats.
     */
    private boolean getSPMotor() {
        // The toast names only the lower bound, but text longer than nine characters is refused
        // too.
        if (number.getText().toString().length() < 4 || number.getText().toString().length() > 9) {
            Toast.makeText(this, "minimum 4 numbers", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            String s = number.getText().toString().trim();

            char[] array = s.toCharArray();

            List<String> list = new ArrayList<>();

            for (int i = 0; i < array.length; i++) {
                for (int j = 0; j < array.length; j++) {
                    for (int k = 0; k < array.length; k++) {
                        Log.d(TAG, "getSPMotor: i " + array[i]);
                        Log.d(TAG, "getSPMotor: j " + array[j]);
                        Log.d(TAG, "getSPMotor: k " + array[k]);

                        String temp = String.valueOf(array[i]) + String.valueOf(array[j]) + String.valueOf(array[k]);
                        Log.d(TAG, "getSPMotor:num " + temp);

                        Log.d(TAG, "getSPMotor:************");

                        if (single_pana.contains(temp)) {
                            // list only feeds the count logged below; the bid itself is added from
                            // temp.
                            list.add(single_pana.get(i));
                            addToMainList(temp, "single_pana");
                        }
                    }
                }
            }
            Log.d(TAG, "getSPMotor:total " + list.size());

            return true;
        }

    }


    /**
     * Same 4-to-9 digit expansion as getSPMotor against the double pana list. Because a position
     * may be used more than once, 1234 also yields double panas such as 112 and 344 even though
     * each digit was typed once.
     */
    private boolean getDPMotor() {
        if (number.getText().toString().length() < 4 || number.getText().toString().length() > 9) {
            Toast.makeText(this, "minimum 4 numbers", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            String s = number.getText().toString().trim();

            char[] array = s.toCharArray();

            // every three-digit combination of the entered digits that is a double pana
            for (int i = 0; i < array.length; i++) {
                for (int j = 0; j < array.length; j++) {
                    for (int k = 0; k < array.length; k++) {
                        String temp = String.valueOf(array[i]) + String.valueOf(array[j]) + String.valueOf(array[k]);
                        if (double_pana.contains(temp)) {
                            addToMainList(temp, "double_pana");
                        }
                    }
                }
            }
            return true;
        }
    }

}
