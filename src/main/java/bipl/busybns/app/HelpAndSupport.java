/*
 * Help screen with four actions: two tap targets request a tutorial video in one of two languages,
 * one opens a PDF manual, and tapping the support number places a call. For a video, openvideo
 * shows a blocking progress dialog and POSTs to GlobalConst.VIDEO_BWS, sending its parameters as
 * HTTP headers. parseNetworkResponse runs on Volley's worker thread and stores the "description"
 * response header in a field. onResponse, delivered afterwards on the main thread, opens that
 * stored value as a URI when the body is "T". That ordering is what lets the two callbacks share
 * the description field.
 */
package bipl.busybns.app;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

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

public class HelpAndSupport extends Activity {
    LinearLayout backlayout,llHindiVideo,llEngVideo,llpdfdownload;
    TextView txtdownload,txttollfree,txtemailid,txtsuportnumber;
    String supportnumber,description;
    /**
     * Application context, used only for the CALL_PHONE permission check.
     */
    Context context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_and_support);
        txtdownload = findViewById(R.id.downloaddoc);
        llpdfdownload = findViewById(R.id.llpdfdownload);
        txttollfree = findViewById(R.id.tollfreenumber);
        txtemailid = findViewById(R.id.emailidtxt);
        txtsuportnumber = findViewById(R.id.supportnum);
        llHindiVideo = findViewById(R.id.llHindiVideo);
        llEngVideo = findViewById(R.id.llEngVideo);
        context=getApplicationContext();


        llEngVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The string given here is sent unchanged as the Language header: "1" for the
                // English layout and "0" for the Hindi one.
                openvideo("1");
            }
        });

        llHindiVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openvideo("0");

            }
        });

        llpdfdownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setDataAndType(Uri.parse("http://download.appvendor.example/mobileapp/manual.pdf"), "application/pdf");
                startActivity(intent);
            }
        });

        txtsuportnumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is read from the TextView at tap time, so whatever text it currently
                // shows is what gets dialled.
                supportnumber = txtsuportnumber.getText().toString();
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+supportnumber ));
                // Without CALL_PHONE permission the tap just returns, without dialling or asking
                // for the permission.
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                startActivity(intent);
            }
        });

    }

    private void openvideo(final String language) {

        // Built on the activity rather than the application context, because a dialog needs an
        // activity window to attach to.
        final Dialog progressdialog = new Dialog(this);
        progressdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressdialog.setContentView(R.layout.progressbarlayout);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = progressdialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        progressdialog.show();
        // The transparent background is applied after show, once the dialog window exists.
        progressdialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Not cancelable, so it stays on screen until a callback dismisses it; the success,
        // failure and error paths each do so.
        progressdialog.setCancelable(false);
        StringRequest strReq = new StringRequest(Request.Method.POST,
                GlobalConst.VIDEO_BWS, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // Any body other than "T" closes the dialog with no message to the user.
                if (response.equalsIgnoreCase("T")) {
                    progressdialog.dismiss();

                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(description));
                    startActivity(intent);
                } else {
                    progressdialog.dismiss();


                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressdialog.dismiss();
                Toast.makeText(HelpAndSupport.this,"Unable to connect to remote server",Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                String parsed;
                try {
                    // The charset comes from the Content-Type header, and Volley falls back to
                    // ISO-8859-1 when none is given.
                    parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                    // Both branches read the same header, so description is taken from
                    // "description" whatever the body says.
                    if (parsed.equalsIgnoreCase("T")) {

                        description = response.headers.get("description");
                    } else {
                        description = response.headers.get("description");
                    }
                } catch (UnsupportedEncodingException e) {
                    // An unsupported charset turns into a ParseError, which reaches
                    // onErrorResponse and shows the connection toast.
                    return Response.error(new ParseError(e));
                }
                return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                // The service reads these parameters as request headers, not as a POST body.
                Map<String, String> params = new HashMap<String, String>();

                    params.put("SC", "2");
                    params.put("HelpId", "52015");
                    params.put("Language", language);
                return params;
            }
        };
        // Each call gets its queue from CommonFunctions, and the cache is turned off for this
        // request.
        RequestQueue requestQueue = CommonFunctions.newSingleRequestQueue(this);
        strReq.setShouldCache(false);
        requestQueue.add(strReq);

    }
}
