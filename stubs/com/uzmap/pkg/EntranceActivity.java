// Stand-in for the host engine's entrance activity: the page a script runs in. See README.
package com.uzmap.pkg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.uzmap.pkg.uzcore.uzmodule.UZModule;

public class EntranceActivity extends Activity {
    private UZModule mResultModule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
    }

    /** The module whose startActivityForResult call the next result answers. */
    public void setResultModule(UZModule module) {
        mResultModule = module;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mResultModule != null) {
            mResultModule.onActivityResult(requestCode, resultCode, data);
        }
    }
}
