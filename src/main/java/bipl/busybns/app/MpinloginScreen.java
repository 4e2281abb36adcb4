/*
 * Checks a four-digit MPIN, typed one digit per box into four boxes, against the string stored
 * under "mpin" in the "BUSYDATA" preferences, and opens MainActivity on a match. Text watchers
 * move focus forward as digits arrive, and key listeners move it back on delete. The fourth box's
 * watcher runs the same check as the submit button as soon as that box changes. The forgot link
 * posts a request whose parameters travel only in headers. A "T" reply opens ForgotMpin; any other
 * reply shows the "description" header text, which parseNetworkResponse stores in a field before
 * onResponse reads it.
 */
package bipl.busybns.app;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds the mobile number and the last server description as fields shared between onCreate and
 * the request callbacks.
 */
public class MpinloginScreen extends AppCompatActivity {
    Button btn;
    EditText edtmpin1, edtmpin2, edtmpin3, edtmpin4;
    TextView forgotmpin;
    /**
     * Per-attempt socket timeout in milliseconds, handed to DefaultRetryPolicy when the
     * forgot-MPIN request is sent.
     */
    private static final int MY_SOCKET_TIMEOUT_MS = 10000;
    Context context;
    Dialog progressdialog;
    /**
     * Read once in onCreate and sent unchanged as the "mobile" header; it is an empty string when
     * the preference is absent.
     */
    String number;
    /**
     * Written by parseNetworkResponse and read by onResponse, which Volley calls only after
     * parsing, so it holds the current reply's header.
     */
    String description;
    DBhelper dbhandler;
    SharedPreferences sharedPreferences;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mpinlogin);
        context = this;
        // Both the mobile number and the stored MPIN compared below come from this one private
        // preferences file.
        sharedPreferences = getSharedPreferences("BUSYDATA", Context.MODE_PRIVATE);
        number = sharedPreferences.getString("_number","");

        forgotmpin = findViewById(R.id.forgotmpin);
        edtmpin1 = findViewById(R.id.input_mpin);
        edtmpin2 = findViewById(R.id.input_mpin2);
        edtmpin3 = findViewById(R.id.input_mpin3);
        edtmpin4 = findViewById(R.id.input_mpin4);
        Button btnlogin = findViewById(R.id.submint);

        // In each forward watcher the new digit still lands in the current box, because the edit
        // is already under way when focus moves.
        edtmpin1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // A digit being entered (not one being deleted) moves on to the next box.
                if (i2 > 0) {
                    edtmpin2.requestFocus();
                    // auto focus next EditText
                    edtmpin1.clearFocus();
                    // stop the user from editing the current EditText
                }

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        edtmpin2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                if (i2 > 0) {
                    edtmpin3.requestFocus();
                    // auto focus next EditText
                    edtmpin2.clearFocus();
                    // stop the user from editing the current EditText
                }

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        edtmpin3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                if (i2 > 0) {
                    edtmpin4.requestFocus();
                    // auto focus next EditText
                    edtmpin3.clearFocus();
                    // stop the user from editing the current EditText
                }

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        edtmpin4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // All four boxes are read fresh on every change, so a digit edited earlier in
                // boxes 1 to 3 is picked up too.
                String pin1 = edtmpin1.getText().toString();
                String pin2 = edtmpin2.getText().toString();
                String pin3 = edtmpin3.getText().toString();
                String pin4 = edtmpin4.getText().toString();
                if(!pin1.equals("") && !pin2.equals("") && !pin3.equalsIgnoreCase("") && !pin4.equals("")) {
                    // The boxes are joined in order, so digits 1, 2, 3 and 4 give "1234", which
                    // must equal the stored string exactly. A missing stored value defaults to "",
                    // which can never match, so the user sees "Wrong MPIN".
                    String mpin =  pin1+pin2+pin3+pin4;
                    if (sharedPreferences.getString("mpin","").equals(mpin)) {
                        Intent intent = new Intent(MpinloginScreen.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        Toast.makeText(context, "Wrong MPIN", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    // Clearing the fourth box also fires onTextChanged with an empty box, so
                    // deleting that digit shows this toast.
                    Toast.makeText(context, "Enter MPIN", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // When the fourth box is empty, a delete press clears the third box and focuses it, so one
        // press removes the previous digit. Returning false leaves normal key handling in place.
        edtmpin4.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Once per press (key down); a box that holds a digit deletes its own first.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN && edtmpin4.length() == 0) {
                    edtmpin3.setText("");
                    // clear previous EditText
                    edtmpin4.clearFocus();
                    // move focus back to previous EditText
                    edtmpin3.requestFocus();
                }
                return false;
            }
        });
        edtmpin3.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN && edtmpin3.length() == 0) {
                    edtmpin2.setText("");
                    // clear previous EditText
                    edtmpin3.clearFocus();
                    // move focus back to previous EditText
                    edtmpin2.requestFocus();
                }
                return false;
            }
        });
        // The first box gets no key listener, since there is no box before it to step back to.
        edtmpin2.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN && edtmpin2.length() == 0) {
                    edtmpin1.setText("");
                    // clear previous EditText
                    edtmpin2.clearFocus();
                    // move focus back to previous EditText
                    edtmpin1.requestFocus();
                }
                return false;
            }
        });
        forgotmpin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifympinservice();
            }
        });

        // Repeats the fourth box's check for a tap on the button. A match starts MainActivity and
        // finishes this screen, so back does not return to the PIN entry.
        btnlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String pin1 = edtmpin1.getText().toString();
                String pin2 = edtmpin2.getText().toString();
                String pin3 = edtmpin3.getText().toString();
                String pin4 = edtmpin4.getText().toString();
                if(!pin1.equals("") && !pin2.equals("") && !pin3.equalsIgnoreCase("") && !pin4.equals("")) {
                    String mpin =  pin1+pin2+pin3+pin4;
                    if (sharedPreferences.getString("mpin","").equals(mpin)) {
                        Intent intent = new Intent(MpinloginScreen.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        Toast.makeText(context, "Wrong MPIN", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(context, "Enter MPIN", Toast.LENGTH_SHORT).show();
                }

            }
        });

    }
    /**
     * Shows a blocking progress dialog, then posts the forgot-MPIN request; each success and error
     * path dismisses that dialog.
     */
    private void verifympinservice() {
        // The listeners below close over this local dialog, so they dismiss the one shown by this
        // call.
        Dialog progressdialog = new Dialog(MpinloginScreen.this);
        progressdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressdialog.setContentView(R.layout.progressbarlayout);
        WindowManager.LayoutParams lWindowParams = new WindowManager.LayoutParams();
        Window window = progressdialog.getWindow();
        lWindowParams.copyFrom(window.getAttributes());
        lWindowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        lWindowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        window.setAttributes(lWindowParams);
        progressdialog.show();
        // The window background is made transparent after show, so only the layout's own views are
        // visible around the spinner.
        progressdialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        // The dialog cannot be cancelled, so it stays up until one of the Volley listeners runs.
        progressdialog.setCancelable(false);

        // The POST sends no body; the server gets everything from getHeaders.
        StringRequest strReq = new StringRequest(Request.Method.POST,
                GlobalConst.FCM_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The body is compared without regard to case, so "t" or "T" counts as success and
                // opens ForgotMpin in place of this screen.
                if (response.equalsIgnoreCase("T")) {
                    progressdialog.dismiss();
                    Intent intent=new Intent(MpinloginScreen.this,ForgotMpin.class);
                    startActivity(intent);
                    finish();

                } else {
                    progressdialog.dismiss();
                    // Shows the text of the "description" header saved by parseNetworkResponse for
                    // this reply.
                    Toast.makeText(MpinloginScreen.this, description, Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                progressdialog.dismiss();
                // Runs for network failures, timeouts after retries, and the ParseError returned
                // below.
                Toast.makeText(MpinloginScreen.this, "Unable to connect to remote server", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                String parsed;
                try {
                    parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                    if (parsed.equalsIgnoreCase("T")) {
                        String otp =response.headers.get("otp");
                        // The description header is kept on both branches, so the toast in
                        // onResponse has text for a non-"T" reply.
                        description =response.headers.get("description");
                    } else {
                        description = response.headers.get("description");
                    }
                } catch (UnsupportedEncodingException e) {
                    // An unknown charset becomes a ParseError, which reaches the error listener
                    // and its connection message.
                    return Response.error(new ParseError(e));
                }

                // The decoded string is passed on unchanged, and onResponse compares it against
                // "T".
                return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));

            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Each header is a string. The mobile number comes from preferences, while the app
                // id and service code come from GlobalConst.
                Map<String, String> headers = new HashMap<>();
                headers.put("mobile", number);
                headers.put("AppIDNo", GlobalConst.AppID);
                headers.put("CountryCode", "code");
                headers.put("SC", GlobalConst.SC_FCM_REGISTER_MPIN_MOBILE);


                return headers;
            }

        };
        // CommonFunctions supplies the queue, and the request runs on that queue.
        RequestQueue requestQueue = CommonFunctions.newSingleRequestQueue(MpinloginScreen.this);
        // Caching is off, so every tap on the forgot link reaches the server.
        strReq.setShouldCache(false);
        // With Volley's defaults of one retry and a backoff multiplier of 1, a first attempt that
        // times out at 10000 ms is retried once with 20000 ms before the error listener runs.
        strReq.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(strReq);

    }
}
