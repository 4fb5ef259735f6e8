/*
 * Builds a dialog from the inflated error layout, puts the message in its text view, makes the
 * close view dismiss it, and shows it over a transparent window background; a null context or an
 * empty message shows nothing.
 */
package com.evveza.androidmatkaa;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

/** Shows a message in the {@code msg_dialog_error} layout with an OK button that closes it. */
public class BetMessageDialog {
  public static void show(Context context, String message) {
    if (context == null) {
      return;
    }
    if (message == null || message.length() == 0) {
      return;
    }
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    LayoutInflater inflater = LayoutInflater.from(context);
    View dialogView = inflater.inflate(R.layout.msg_dialog_error, null);
    TextView okButton = dialogView.findViewById(R.id.close);
    TextView messageView = dialogView.findViewById(R.id.msg);
    messageView.setText(message);
    builder.setView(dialogView);
    // Back presses and outside taps cannot close it, so the close view's click handler is the way
    // to dismiss it.
    builder.setCancelable(false);
    AlertDialog dialog = builder.create();
    okButton.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            dialog.dismiss();
          }
        });
    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    dialog.show();
  }
}
