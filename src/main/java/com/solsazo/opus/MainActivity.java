package com.solsazo.opus;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;

import com.codetrixstudio.capacitor.GoogleAuth.GoogleAuth;
import com.getcapacitor.BridgeActivity;
import com.getcapacitor.community.admob.AdMob;
import com.google.firebase.auth.FirebaseAuth;

public class MainActivity extends BridgeActivity
{
  // The last warning shown, so that onResume, which follows onStart, adds no second one.
  private AlertDialog changesWarning;

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    registerPlugin(AdMob.class);
    super.onCreate(savedInstanceState);

    registerPlugin(GoogleAuth.class);

    // The listener service is started only when a user is signed in.
    if(FirebaseAuth.getInstance().getCurrentUser() != null)
    {
      this.startService(new Intent(this, UserDataListenerService.class));
    }
  }

  @Override
  public void onStart()
  {
    this.checkForChangesInWidget();

    super.onStart();
  }

  @Override
  public void onResume()
  {
    this.checkForChangesInWidget();

    super.onResume();
  }

  private void checkForChangesInWidget()
  {
    // The QUERY_HAS_CHANGE selection asks the provider for its change flag. Column 1 is read as
    // the count, so the provider must return one row.
    Cursor cursor = getContentResolver().query(OpusWidgetDataProvider.getContentUri(""), null, OpusWidgetDataProvider.QUERY_HAS_CHANGE, null, null);

    cursor.moveToPosition(0);

    int isChange = cursor.getInt(1);

    cursor.close();

    // Any pending widget change shows a warning, unless it is still showing, and the activity
    // finishes when the dialog is confirmed.
    if(isChange > 0 && (changesWarning == null || !changesWarning.isShowing()))
    {
        changesWarning = new ApplicationUtility(this).showWarningDialog(R.string.app_name, R.string.messageSaveChangesInWidget, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            finish();
          }});
    }
  }
}
