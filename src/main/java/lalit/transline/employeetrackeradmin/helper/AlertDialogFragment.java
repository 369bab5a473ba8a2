/*
 * Shows one fixed error alert. Its icon, title, message and button label all come from app
 * resources, and no arguments are read, so every instance shows the same content.
 */
package lalit.transline.employeetrackeradmin.helper;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import lalit.transline.employeetrackeradmin.R;

public class AlertDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // The activity supplies both the builder's context and the string lookups, so this needs
        // the fragment to be attached when the dialog is created.
        Context context = getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setIcon(R.drawable.ic_error_black_24dp)
                .setTitle(context.getString(R.string.error_title))
                .setMessage(context.getString(R.string.error_message))
                .setPositiveButton(context.getString(R.string.error_ok_button_text), null);

        return builder.create();
    }

}
