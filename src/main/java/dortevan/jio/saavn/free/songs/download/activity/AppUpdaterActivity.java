/*
 * Shows a forced-update screen: onCreate loads the layout, reads the target version from the
 * launching Intent's "newversion" extra and fills the text views. It then hides the later button
 * and shows the forced-update note. Tapping update fetches the "newappurl" value from AppConfig
 * and opens it with an ACTION_VIEW Intent.
 */
package dortevan.jio.saavn.free.songs.download.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import dortevan.jio.saavn.free.songs.download.AppConfig;
import dortevan.jio.saavn.free.songs.download.R;

public class AppUpdaterActivity extends AppCompatActivity {

    /**
     * Static and reassigned on every onCreate, so the click listener uses whichever instance the
     * latest creation stored.
     */
    private static AppConfig appConfig;
    private TextView versionView;
    private Button laterButton;
    private Button updateButton;
    private TextView dateView;
    private TextView whatsNewView;
    private TextView forceUpdateNoteView;

    private String newVersion;
    private String date;
    private String whatsNew;

    private static final String TAG_APPNAME = "name";
    private static final String TAG_APP_OLDVERSION = "oldversion";
    private static final String TAG_APP_NEWVERSION = "newversion";
    private final String forceUpdate = "true";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_updater);
        //Get Intent values
        appConfig = new AppConfig(this);
        Intent startingIntent = getIntent();
        // If the extra is absent this is null, and the concatenation below then shows "New
        // Version: vnull".
        newVersion = startingIntent.getStringExtra(TAG_APP_NEWVERSION);
        dateView = (TextView) findViewById(R.id.date);
        versionView = (TextView) findViewById(R.id.version);
        whatsNewView = (TextView) findViewById(R.id.whatsnew);
        forceUpdateNoteView = (TextView) findViewById(R.id.forceUpdateNote);
        laterButton = (Button) findViewById(R.id.laterButton);
        updateButton = (Button) findViewById(R.id.updateButton);

        dateView.setText(date);
        versionView.setText("New Version: v" + newVersion);
        whatsNewView.setText(whatsNew);

        // Of the two buttons, only update stays visible, so the screen offers no way to postpone.
        laterButton.setVisibility(View.GONE);
        forceUpdateNoteView.setVisibility(View.VISIBLE);

        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is read when the button is tapped, not when the screen is created.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appConfig.getString("newappurl")));
                startActivity(intent);
            }
        });
    }
}
