/*
 * Resets the MPIN stored on the device after the server accepts a one-time code. The screen reads
 * the mobile number saved under _number in the BUSYDATA preferences, shows it in the heading and
 * sends it with the typed code as headers of a POST. The request goes out when the field reaches
 * four characters, or when Submit is pressed with anything in the field. A reply body of "T" opens
 * a dialog of four boxes; their digits, joined in order, are committed to the same preferences
 * under mpin, and then MainActivity starts. Any other reply clears the field and shows the
 * server's description header, and Cancel goes back to MpinloginScreen.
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
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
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

public class ForgotMpin extends AppCompatActivity {

    Context context;
    /**
     * Holds the latest code read from the field. getHeaders reads it again when the request is
     * sent.
     */
    String otpstr;
    String number;
    /**
     * parseNetworkResponse fills this from the description header when the reply is not "T".
     * Volley parses a reply before delivering it, so onResponse reads the value for that same
     * reply.
     */
    String description;

    EditText edtotpnumber;
    TextView headingotp,btnsubmit,cancelbtn;
    SharedPreferences sharedPreferences ;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgotmpin);
        context = this;
        // If nothing is saved under _number, the empty string is shown in the heading and sent as
        // it is. The new mpin is later written to this same file.
        sharedPreferences = getSharedPreferences("BUSYDATA", Context.MODE_PRIVATE);
        number = sharedPreferences.getString("_number","");
        headingotp =findViewById(R.id.heading);
        headingotp.setText("Kindly specify four digit OTP  sent on "+ number + " for MPIN reset");
        btnsubmit =findViewById(R.id.btnsubmit);
        cancelbtn = findViewById(R.id.cancel);
        cancelbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ForgotMpin.this, MpinloginScreen.class);
                startActivity(intent);
                // finish removes this screen, so pressing Back on the login screen does not return
                // here.
                finish();
            }
        });
        edtotpnumber = findViewById(R.id.otpnumber);
        edtotpnumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Runs on every change that leaves the length at four, so the request goes out as
                // soon as the fourth character is typed, with no Submit needed.
                if (edtotpnumber.getText().toString().length() == 4){
                    otpstr = edtotpnumber.getText().toString();
                    otpservice();
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        btnsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Submit sends the field at any length above zero. A four-character code may
                // already have been sent by the watcher.
                otpstr = edtotpnumber.getText().toString();
                if (!otpstr.equals("")){
                otpservice();}
                else {
                    Toast.makeText(context," Enter Correct OTP",Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    private void otpservice(){
        // The progress dialog cannot be cancelled. Every outcome (success, another reply or a
        // network error) dismisses it first.
        final Dialog progressdialog =new Dialog(ForgotMpin.this);
        progressdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressdialog.setContentView(R.layout.progressbarlayout);
        WindowManager.LayoutParams progressParams = new WindowManager.LayoutParams();
        Window progressWindow = progressdialog.getWindow();
        progressParams.copyFrom(progressWindow.getAttributes());
        progressParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        progressParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        progressWindow.setAttributes(progressParams);
        progressdialog.show();
        progressdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressdialog.setCancelable(false);
        // POSTs to GlobalConst.FCM_URL with no body parameters, so all the data goes in the
        // headers built by getHeaders.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                GlobalConst.FCM_URL,
                new Response.Listener<String>() {
                    public void onResponse(String response) {

                        // Only the exact body T, in either case, counts as a verified code.
                        // Anything else, including an empty body, takes the else branch.
                        if (response.equalsIgnoreCase("T")){
                            progressdialog.dismiss();
                            Toast.makeText(context,"OTP verify and generate new MPIN",Toast.LENGTH_SHORT).show();
                            // The new-MPIN dialog holds four boxes. Their contents are read and
                            // joined only when Continue is pressed.
                            final Dialog dialognewmpin = new Dialog(ForgotMpin.this);
                            dialognewmpin.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialognewmpin.setContentView(R.layout.generatempins);
                            TextView headingpin = dialognewmpin.findViewById(R.id.creatempin);
                            headingpin.setText("Create New MPIN");
                            TextView btnContinue = dialognewmpin.findViewById(R.id.btnsubmit);
                            TextView btnCancel = dialognewmpin.findViewById(R.id.btncencel);
                            final EditText edtmpin1 = dialognewmpin.findViewById(R.id.input_mpin);
                            final EditText edtmpin2 = dialognewmpin.findViewById(R.id.input_mpin2);
                            final EditText edtmpin3 = dialognewmpin.findViewById(R.id.input_mpin3);
                            final EditText edtmpin4 = dialognewmpin.findViewById(R.id.input_mpin4);
                            edtmpin1.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                                    // A digit being entered (not one being deleted) moves on to the next box.
                                    if (i2 > 0) {
                                        edtmpin2.requestFocus();
                                        edtmpin1.clearFocus();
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
                                    // Does the same forward step from the second box to the third.
                                    // The fourth box has no watcher, so focus stays there after
                                    // the last digit.
                                    if (i2 > 0) {
                                        edtmpin3.requestFocus();
                                        edtmpin2.clearFocus();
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
                                        edtmpin3.clearFocus();
                                    }

                                }

                                @Override
                                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                                }

                                @Override
                                public void afterTextChanged(Editable editable) {


                                }
                            });


                            edtmpin4.setOnKeyListener(new View.OnKeyListener() {
                                @Override
                                public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                                    // Once per press (key down); a box that holds a digit deletes its own first.
                                    if (keyCode == KeyEvent.KEYCODE_DEL && keyEvent.getAction() == KeyEvent.ACTION_DOWN && edtmpin4.length() == 0) {
                                        edtmpin3.setText("");
                                        edtmpin4.clearFocus();
                                        edtmpin3.requestFocus();
                                    }
                                    // Returning false leaves the key to the box itself, so the
                                    // delete still acts on the focused field.
                                    return false;
                                }
                            });

                            edtmpin3.setOnKeyListener(new View.OnKeyListener() {
                                @Override
                                public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                                    if (keyCode == KeyEvent.KEYCODE_DEL && keyEvent.getAction() == KeyEvent.ACTION_DOWN && edtmpin3.length() == 0) {
                                        // Clears the previous box as focus moves back, so one
                                        // delete on an empty third box erases the second digit.
                                        edtmpin2.setText("");
                                        edtmpin3.clearFocus();
                                        edtmpin2.requestFocus();
                                    }
                                    return false;
                                }
                            });

                            // The backward chain ends here: a delete on an empty second box clears
                            // the first. The first box has no key listener, so a delete there only
                            // acts on its own text.
                            edtmpin2.setOnKeyListener(new View.OnKeyListener() {
                                @Override
                                public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                                    if (keyCode == KeyEvent.KEYCODE_DEL && keyEvent.getAction() == KeyEvent.ACTION_DOWN && edtmpin2.length() == 0) {
                                        edtmpin1.setText("");
                                        edtmpin2.clearFocus();
                                        edtmpin1.requestFocus();
                                    }
                                    return false;
                                }
                            });

                            btnContinue.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    String valmpin1 = edtmpin1.getText().toString();
                                    String valmpin2 = edtmpin2.getText().toString();
                                    String valmpin3 = edtmpin3.getText().toString();
                                    String valmpin4 = edtmpin4.getText().toString();

                                    // All four boxes must hold something. Otherwise the dialog
                                    // stays open and shows a prompt.
                                    if (valmpin1.equals("") || valmpin2.equals("") || valmpin3.equalsIgnoreCase("") || valmpin4.equals("")) {
                                        Toast.makeText(context, "Enter MPIN", Toast.LENGTH_SHORT).show();
                                    } else {
                                        // Digits 1, 2, 3 and 4 typed in order store the value
                                        // "1234".
                                        String mpinval = valmpin1 + "" + valmpin2 + "" + valmpin3 + "" + valmpin4;

                                        // commit writes synchronously, so the new mpin is saved
                                        // before MainActivity is started.
                                        sharedPreferences.edit().putString("mpin",mpinval ).commit();
                                        Toast.makeText(context, " New MPIN Generated", Toast.LENGTH_SHORT).show();
                                        dialognewmpin.dismiss();
                                        Intent intent = new Intent(ForgotMpin.this, MainActivity.class);
                                        startActivity(intent);
                                        finish();

                                    }


                                }

                            });

                            btnCancel.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    // Cancel closes only the dialog. The stored MPIN is unchanged
                                    // and this screen stays open, so another verified code is
                                    // needed to reach the dialog again.
                                    dialognewmpin.dismiss();
                                }
                            });

                            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                            Window window = dialognewmpin.getWindow();
                            layoutParams.copyFrom(window.getAttributes());
                            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                            window.setAttributes(layoutParams);
                            dialognewmpin.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            // Back can close this dialog too, with the same effect as Cancel.
                            dialognewmpin.setCancelable(true);
                            dialognewmpin.show();


                        }else {
                            progressdialog.dismiss();
                            // Clearing the field runs the watcher at length zero, so no request
                            // goes out. Typing a fresh four-character code sends the next one.
                            edtotpnumber.setText("");
                            Toast.makeText(ForgotMpin.this, description, Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                        //Dismissing progress dialog
                        progressdialog.dismiss();
                        //Showing toast
                        Toast.makeText(ForgotMpin.this, "Unable to connect to remote server", Toast.LENGTH_LONG).show();
                    }
                }) {

            // Runs on a Volley worker thread before onResponse and decodes the body with the
            // charset from the response headers. A T reply reads the otp header into a local
            // variable; any other reply stores the description header in the field that onResponse
            // shows.
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                try {
                    String jsonString = new String(response.data,
                            HttpHeaderParser.parseCharset(response.headers));

                    if(jsonString.equalsIgnoreCase("T")){
                        String otpstring =response.headers.get("otp");
                    }else {
                        description =response.headers.get("description");
                    }

                    return Response.success(jsonString,
                            HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    // An unsupported charset turns into a ParseError, which reaches the error
                    // listener and its "Unable to connect" toast.
                    return Response.error(new ParseError(e));
                }
            }
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Builds a new header map for each send and reads number and otpstr at that
                // moment. The country code is sent as the fixed text shown.
                Map<String, String> params = new HashMap<>();
                params.put("mobile", number);
                params.put("CountryCode", "code");
                params.put("AppIDNo", GlobalConst.AppID);
                params.put("otp", otpstr);
                params.put("SC", GlobalConst.SC_FCM_VERIFY_OTP_FOR_MPIN);
                return params;
            }
        };

        // This queue stops itself once this one request finishes, so every call to otpservice
        // builds its own queue.
        RequestQueue requestQueue = CommonFunctions.newSingleRequestQueue(ForgotMpin.this);
        // Caching is turned off, so every submission goes to the network.
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);

    }
}
