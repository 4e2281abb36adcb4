/*
 * Shows a business profile made of three parts: a name and ID passed in the launching intent, an
 * image stored locally if one exists, and address and contact details fetched from the server.
 * onCreate reads the "title" and "orgname" extras; title is the BDEPID sent to the server. It then
 * starts checkdata, which runs asynchronously, and looks for the image right away without waiting
 * for the reply. In checkdata, parseNetworkResponse copies response headers into fields on
 * Volley's worker thread, and onResponse later uses those fields to fill the text views on the
 * main thread. Two tap targets switch between the contact panel and the address panel.
 */
package bipl.busybns.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class ImageProfileLayout extends Activity {
    ImageView imageView,backlayout;
    LinearLayout infolayout,mobilenumber,addresslayout,addresslayoutimage,infolayoutimage,mobileayoutimage;
    File imageStorage,imageDirectory;
    String number,orgname,title,address1,address2,address3,address4,gstno,contactperson,errormsg,emailid;
    TextView txtorgname,txtbdepid,txtnumber,txtradetyp,txtgstno,txtaddress1,txtaddress2,txtaddress3,txtaddress4,txtaddress,txtemail,addresstext,contactext;
    /**
     * This is the first attempt's timeout. With one retry and the default backoff multiplier of
     * 1.0, the retry waits 2000 + 2000 × 1 = 4000 ms, so a request can take about 6 seconds before
     * the error toast appears.
     */
    private static final int MY_SOCKET_TIMEOUT_MS = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imagepreviewlayout);

        txtbdepid = findViewById(R.id.bdeptxt);
        txtnumber = findViewById(R.id.numbertxt);
        txtorgname = findViewById(R.id.orgname);
        imageView = findViewById(R.id.changeimage);
        backlayout = findViewById(R.id.backlayout);

        addresstext = findViewById(R.id.addrestext);
        contactext = findViewById(R.id.contactext);
        backlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });

        txtaddress1 = findViewById(R.id.txtaddress1);
        txtaddress2 = findViewById(R.id.txtaddress2);
        txtaddress3 = findViewById(R.id.txtaddress3);
        txtaddress4 = findViewById(R.id.txtaddress4);
        txtradetyp = findViewById(R.id.tradetype);
        txtgstno = findViewById(R.id.gstno);
        txtemail = findViewById(R.id.email);


        mobilenumber=findViewById(R.id.mobilenumber);
        addresslayout=findViewById(R.id.addresslayout);
        infolayout=findViewById(R.id.infolayout);

        mobileayoutimage = findViewById(R.id.mobileayoutimage);
        addresslayoutimage = findViewById(R.id.addresslayoutimage);


        mobileayoutimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                addresslayout.setVisibility(View.GONE);
                infolayout.setVisibility(View.GONE);
                // Shows only the contact panel and highlights its label; the address handler below
                // does the opposite, and both hide infolayout.
                contactext.setTextColor(getResources().getColor(R.color.colorPrimary));
                addresstext.setTextColor(getResources().getColor(R.color.black));
                mobilenumber.setVisibility(View.VISIBLE);
            }
        });

        addresslayoutimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                addresslayout.setVisibility(View.VISIBLE);
                mobilenumber.setVisibility(View.GONE);
                addresstext.setTextColor(getResources().getColor(R.color.colorPrimary));
                contactext.setTextColor(getResources().getColor(R.color.black));
                infolayout.setVisibility(View.GONE);

            }
        });


        Intent intent = getIntent();
        // Both extras must be supplied by the caller, because each one is trimmed directly.
        title = intent.getStringExtra("title").trim();
        orgname = intent.getStringExtra("orgname").trim();
        // The view with id orgname gets the "BDEPID :" line, and the bdeptxt view gets the
        // organisation name.
        txtorgname.setText("BDEPID : "+title);
        txtbdepid.setText(orgname);

        // checkdata only queues the request, so the text views are filled later, after the image
        // code below has already run.
        checkdata();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // From Android 10 the image root is the app-specific external Download/BUSY folder;
            // older versions use a BUSY folder at the root of shared external storage.
            imageDirectory = new File(String.valueOf(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS+ File.separator+"BUSY")));
        }else
        {

            imageDirectory = new File(Environment.getExternalStorageDirectory() + "/" + "BUSY");
        }
        if (imageDirectory.exists()) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // On Android 10 and later the per-profile folder name joins "BUSY" and title with
                // no separator, so title "123" gives Download/BUSY123. Older versions use BUSY/123
                // instead.
                imageStorage = new File(String.valueOf(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS+ File.separator+"BUSY"+title)));
            }else
            {

                imageStorage = new File(Environment.getExternalStorageDirectory() + "/" + "BUSY", title);
            }



            if (imageStorage.exists()) {

                File[] imgFiles = imageStorage.listFiles();
                // Only the first listed entry is checked, and listFiles makes no promise about
                // order.
                if (imgFiles.length > 0) {
                    String name = imgFiles[0].getName();

                    // contains is used rather than endsWith, so a name like "a.jpg.bak" also
                    // passes and is handed to decodeFile.
                    if (name.contains(".jpg") || name.contains(".png")) {

                        File imgPath = new File(imageStorage, name);
                        Bitmap bitmap = BitmapFactory.decodeFile(imgPath.getAbsolutePath());
                        imageView.setImageBitmap(bitmap);
                    } else {
                        // Every path that finds no usable image falls back to the same profile
                        // drawable.
                        imageView.setImageDrawable(getResources().getDrawable(R.drawable.profile));
                    }

                } else {
                    imageView.setImageDrawable(getResources().getDrawable(R.drawable.profile));
                }
            } else {
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.profile));
            }

        } else {
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.profile));

        }
    }


    private void checkdata() {

        // Trimmed before use, because the URL is a mutable static string.
        final String URL= GlobalConst.URL.trim();
        // The request is a GET, and its parameters travel in the headers built by getHeaders
        // below.
        StringRequest strReq = new StringRequest(Request.Method.GET,URL, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // The detail fields are filled only when the body is "T"; otherwise the toast
                // shows "Access Denied:" followed by the raw body.
                if (response.equalsIgnoreCase("T")) {

                    // The server sends the literal text "null" for a missing email, and in that
                    // case the label keeps its layout text.
                    if (!emailid.equals("null"))
                    {
                        txtemail.setText("Email  : "+emailid);
                    }

                    // Empty address lines are hidden, and a comma is added after each of the first
                    // three. For example, lines "A", "", "C", "D" show as "A,", "C,", "D".
                    if (!address1.equals("")) {
                        txtaddress1.setText(address1+",");
                    }
                    else{
                        txtaddress1.setVisibility(View.GONE);
                    }
                    if (!address2.equals("")) {
                        txtaddress2.setText(address2+",");
                    }
                    else{
                        txtaddress2.setVisibility(View.GONE);
                    }

                    if (!address3.equals("")) {
                        txtaddress3.setText(address3+",");
                    }
                    else{
                        txtaddress3.setVisibility(View.GONE);
                    }

                    if (!address4.equals("")) {
                        txtaddress4.setText(address4);
                    }
                    else{
                        txtaddress4.setVisibility(View.GONE);
                    }

                    // The literal text "null" means the value is absent. Only the GSTIN line is
                    // hidden in that case; email, contact person and number keep their layout text.
                    if (!gstno.equals("null")) {
                        txtgstno.setText("GSTIN :"+gstno);
                    }
                    else{
                        txtgstno.setVisibility(View.GONE);
                    }


                    if (!contactperson.equals("null")) {
                        // The contact person goes into the view with id tradetype.
                        txtradetyp.setText("Contact Person  : "+contactperson);
                    }

                    if (!number.equals("null")) {
                        txtnumber.setText("Phone number  : "+number);
                    }

                } else {
                    Toast.makeText(ImageProfileLayout.this, "Access Denied:" + response, Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(ImageProfileLayout.this,"Unable to connect to remote server",Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                String parsed;
                try {
                    parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                    if (parsed.equalsIgnoreCase("T")) {

                        // The four address lines and the email are trimmed, but contactperson,
                        // gstno and mobile are stored exactly as received.
                        address1 = response.headers.get("add1").trim();
                        address2 = response.headers.get("add2").trim();
                        address3 = response.headers.get("add3").trim();
                        address4 = response.headers.get("add4").trim();
                        emailid = response.headers.get("email").trim();
                        contactperson = response.headers.get("contactperson");
                        gstno = response.headers.get("gstno");
                        number = response.headers.get("mobile");



                    }
                    else {
                        // On a non-"T" body only errormsg is set; the address, email, contact and
                        // number fields keep their earlier values.
                        errormsg = response.headers.get("description");
                    }
                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                }
                return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();
                // BDEPID comes from the title extra, and SC is SC_GET_BDEP_DATA.
                params.put("BDEPID", title);
                params.put("SC", GlobalConst.SC_GET_BDEP_DATA);
                return params;
            }
        };

        RequestQueue requestQueue = CommonFunctions.newSingleRequestQueue(this);
        strReq.setShouldCache(false);
        // Gives one retry; see MY_SOCKET_TIMEOUT_MS for the timing.
        strReq.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding the request to the queue
        requestQueue.add(strReq);

    }

}
