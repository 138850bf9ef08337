/*
 * Shows the about screen: a version line made of the app name, "V" and the installed versionName,
 * and an underlined italic user-agreement label whose clicks go to UserAgreementListener.
 */
package com.galtedex.call.ui;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.widget.TextView;

import com.galtedex.call.R;
import com.galtedex.call.utils.ActivityCollector;

public class AbActivity extends Activity {
    private TextView versionView;
    private TextView agreementView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_about);
        ActivityCollector.getInstance().addActivity(this);
        versionView = (TextView) findViewById(R.id.about_version);
        agreementView = (TextView) findViewById(R.id.user_agreement);
        // If the package lookup below fails, the text stays as the app name followed by a single
        // space, with no version.
        String stringBuilder =getString(R.string.app_name)+" ";
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            stringBuilder = stringBuilder+"V"+info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        versionView.setText(stringBuilder);
        // The HTML u and i tags make the agreement label render underlined and italic, so it reads
        // as a link.
        Spanned semantics = Html.fromHtml("<u><i>" + getString(R.string.more_wewe_user_agreement) + "</i></u>");
        agreementView.setText(semantics);
        agreementView.setOnClickListener(new UserAgreementListener(this));
    }
}
