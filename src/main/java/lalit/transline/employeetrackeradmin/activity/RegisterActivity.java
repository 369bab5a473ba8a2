/*
 * Registers a new company with the tracking service. SaveBtn checks the form fields in a fixed
 * order, copies them into fields and, when online, starts UserReg. UserReg turns those fields into
 * JSON through add, sends the JSON to the createCompany SOAP operation and returns the text the
 * server sent back. onPostExecute then opens Login on the known success message or toasts any
 * other text.
 */
package lalit.transline.employeetrackeradmin.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import lalit.transline.employeetrackeradmin.R;
import lalit.transline.employeetrackeradmin.helper.AlertDialogFragment;
import lalit.transline.employeetrackeradmin.helper.InternetConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class RegisterActivity extends AppCompatActivity {
    public UserReg userReg;
    public Button register;
    public EditText cname, mobilep, emailid, caddress, pincodet, website, ephone, cityt;

    /**
     * Values copied from the form by SaveBtn once every check passes; add reads them, so SaveBtn
     * must set them before UserReg runs.
     */
    public String companyName, mobileNumber, emailId, address, pinCode, officePhone, websiteUrl, city;


    @Override
    public void onCreate(Bundle savedInstances) {
        super.onCreate(savedInstances);
        setContentView(R.layout.activity_register);
        cname = findViewById(R.id.companyname);
        mobilep = findViewById(R.id.mobilenumber);
        emailid = findViewById(R.id.emailid);
        caddress = findViewById(R.id.caddress);
        pincodet = findViewById(R.id.pincode);
        ephone = findViewById(R.id.phonenumber);
        website = findViewById(R.id.website);
        cityt = findViewById(R.id.city);
        TextView textView = findViewById(R.id.tv_result);
        register = findViewById(R.id.register_btn);

        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                SaveBtn();

            }
        });


    }


    /**
     * Checks run in a fixed order and only the first failing field gets an error, so an empty
     * company name together with a bad email marks only the company name. Office phone and website
     * are optional.
     */
    public void SaveBtn() {
        boolean cnameIsEmpty = isFieldEmpty(cname);
        boolean mobileIsEmpty = isFieldEmpty(mobilep);
        boolean emailIdIsEmpty = isFieldEmpty(emailid);
        boolean addressIsEmpty = isFieldEmpty(caddress);
        boolean pincodetIsEmpty = isFieldEmpty(pincodet);
        boolean cityIsEmpty = isFieldEmpty(cityt);

        if (cnameIsEmpty) {
            cname.setError("Enter Company Name");
        } else if (mobileIsEmpty) {
            mobilep.setError("Enter Mobile Number");
        } else if (!isValidPhone(mobilep.getText().toString())) {
            mobilep.setError("Please enter a Valid Mobile Number!");
        } else if (emailIdIsEmpty) {
            emailid.setError("Enter Email Id");
        } else if (!Patterns.EMAIL_ADDRESS.matcher(emailid.getText().toString()).matches()) {
            emailid.setError("Please enter a Valid E-Mail Address!");
        } else if (addressIsEmpty) {
            caddress.setError("Enter Address");
        } else if (cityIsEmpty) {
            cityt.setError("Enter City");
        } else if (pincodetIsEmpty) {
            pincodet.setError("Enter Pin Number");
        } else {
            companyName = cname.getText().toString().trim();
            mobileNumber = mobilep.getText().toString().trim();
            emailId = emailid.getText().toString().trim();
            address = caddress.getText().toString().trim();
            pinCode = pincodet.getText().toString().trim();
            officePhone = ephone.getText().toString().trim();
            // An empty office phone is sent as "NA".
            officePhone = (officePhone.equals("")) ? "NA" : officePhone;
            websiteUrl = website.getText().toString();
            city = cityt.getText().toString();
            boolean isInternetPresent = InternetConnection.isNetworkAvailable(getApplicationContext()); // true or false
            // When offline only the dialog is shown and no request is sent.
            if (!isInternetPresent) {
                showErrorDialog();
            } else {
                userReg = new UserReg();
                userReg.execute();
            }
        }
    }

    /**
     * A field holding only spaces counts as filled here.
     */
    public final boolean isFieldEmpty(EditText editText) {
        return editText.getText() == null || editText.getText().toString() == null || editText.getText().toString().isEmpty();
    }

    /**
     * Wraps the form values in {"CmpDtls":{...}}; ContPers, OffArea, State and OffPhNo2 are not on
     * the form and are always sent as "NA".
     */
    public JSONObject add() throws JSONException {
        JSONObject jsonObjectmain = new JSONObject();
        JSONObject jsonObjectcmp = new JSONObject();
        jsonObjectcmp.put("CmpName", companyName);
        jsonObjectcmp.put("ContPers", "NA");
        jsonObjectcmp.put("EmailId", emailId);
        jsonObjectcmp.put("MobNo", mobileNumber);
        jsonObjectcmp.put("CmpAddr", address);
        jsonObjectcmp.put("OffArea", "NA");
        jsonObjectcmp.put("City", city);
        jsonObjectcmp.put("PinCode", pinCode);
        jsonObjectcmp.put("State", "NA");
        jsonObjectcmp.put("OffPhNo1", officePhone);
        jsonObjectcmp.put("OffPhNo2", "NA");
        jsonObjectcmp.put("WebSite", websiteUrl);
        jsonObjectmain.put("CmpDtls", jsonObjectcmp);
        return jsonObjectmain;
    }


    /**
     * Both length checks together require exactly ten characters, which must also match
     * Patterns.PHONE. For example "0123456789" passes, while a number written with a country
     * prefix such as "+910123456789" fails on length.
     */
    public boolean isValidPhone(CharSequence target) {
        if (TextUtils.isEmpty(target)) {
            return false;
        } else {
            return target.length() >= 10 && target.length() <= 10 && Patterns.PHONE.matcher(target).matches();
        }
    }

    /**
     * Runs the createCompany request off the UI thread and hands the server's text to
     * onPostExecute.
     */
    public class UserReg extends AsyncTask<Void, Void, String> {
        public String response = "";

        @Override
        public String doInBackground(Void... arg0) {

            JSONObject jsonObjectsend = new JSONObject();
            try {
                // If add throws, the empty object created above is sent instead.
                jsonObjectsend = add();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = false;
            MarshalBase64 marshal = new MarshalBase64();
            marshal.register(envelope);
            SoapObject request = new SoapObject("http://webservicepackage/", "createCompany");
            envelope.setOutputSoapObject(request);
            PropertyInfo propertyInfo = new PropertyInfo();
            propertyInfo.setType(PropertyInfo.STRING_CLASS);
            propertyInfo.setName("cmpDetails");
            propertyInfo.setValue(jsonObjectsend.toString());
            request.addProperty(propertyInfo);
            HttpTransportSE androidHttpTransport = new HttpTransportSE("http://tracker-service.example/ETWebService");

            try {
                androidHttpTransport.call("", envelope);
                String soapResponse = ((SoapObject) envelope.bodyIn).getProperty(0).toString();
                Log.d("Response", soapResponse);
                JSONObject rootObj = new JSONObject(soapResponse);
                Log.d("JSON Obj: ", rootObj.toString());
                // The reply is {"response":[...]}; the loop keeps only the last array element, so
                // ["a","b"] yields "b". An empty array leaves the empty string.
                JSONArray array = rootObj.getJSONArray("response");
                Log.d("arra", String.valueOf(array.length()));
                for (int i = 0; i < array.length(); i++) {
                    response = array.getString(i);
                    Log.d("name", response);
                }

            } catch (Exception e) {
                e.printStackTrace();
                // Any failure makes the exception's text the result, which onPostExecute toasts.
                response = e.toString();
            }

            return response;
        }

        @Override
        public void onPostExecute(String resp) {
            if (resp != null) {
                // Success is recognised only by this exact server text, HTML tags included; any
                // other reply is shown as a short toast.
                if (resp.contains("Your Signup for Employee Tracking Services Succeeded<hr><br>Please check your mail box and follow the instructions accordingly to use Services.")) {
                    Toast.makeText(RegisterActivity.this, "Your Signup for Employee Tracking Services Succeeded. Please check your mail box and follow the instructions accordingly to use Services.", Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(RegisterActivity.this, Login.class);
                    // Login is started without finishing this activity, so Back returns to the
                    // form.
                    startActivity(intent);
                } else {
                    Toast.makeText(RegisterActivity.this, resp, Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void onCancelled() {

        }
    }

    public final void showErrorDialog() {
        // Create an instance of the dialog fragment and show it
        AlertDialogFragment dialog = new AlertDialogFragment();
        dialog.show(getSupportFragmentManager(), "error_dialog");
    }
}
