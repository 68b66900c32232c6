/*
 * Shows the about screen: the installed version name, an underlined website text that opens in a
 * browser, a row that opens AboutActivity and a row that starts an update check through
 * VersionUpdate. onCreate binds the views before calling initData, because initData both fills the
 * views and attaches their click handlers. The title is set last, after initData.
 */
package com.ixtatra.smartcustomer.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixtatra.smartcustomer.R;
import com.ixtatra.smartcustomer.util.VersionUpdate;

public class CopyRightActivity extends BasicActivity {

    @Bind(R.id.version_text)TextView mVersionText;
    @Bind(R.id.company_website)TextView mCompanyWebsite;
    @Bind(R.id.read_about)RelativeLayout mReadAbout;
    @Bind(R.id.rl_update)RelativeLayout rl_update;
    @Bind(R.id.tv_title) TextView tv_title;

    VersionUpdate versionUpdate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_copy_right);
        ButterKnife.bind(this);

        initData();
        tv_title.setText("关于我们");
    }

    private void initData(){
        // getVersionName catches every exception, so a failed package lookup shows the fallback
        // text and does not stop the screen from opening.
        mVersionText.setText(getVersionName());
        mCompanyWebsite.setText(Html.fromHtml("<u>www.company.example</u>"));

        mCompanyWebsite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse("http://" + mCompanyWebsite.getText().toString());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        mReadAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CopyRightActivity.this, AboutActivity.class);
                startActivity(intent);
            }
        });

        // One VersionUpdate is built here from the inherited restUrl and preferences, and every
        // tap on the update row reuses that same instance.
        versionUpdate = new VersionUpdate(CopyRightActivity.this,restUrl,preferences,true);
        rl_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                versionUpdate.goToUpdate();
            }
        });
    }


    /**
     * Get version name
     */
    private String getVersionName(){
        // This fallback text is returned when getPackageInfo or the versionName read throws.
        String version = "未知版本";
        try {
            PackageManager packageManager = getPackageManager();
            // A flags value of 0 asks for no extra package details; only versionName is read from
            // the result.
            PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);

            version = packInfo.versionName;
        }catch(Exception ex){
        }
        return version;
    }

    /**
     * On resume
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * On pause
     */
    @Override
    public void onPause() {
        super.onPause();
    }
}
