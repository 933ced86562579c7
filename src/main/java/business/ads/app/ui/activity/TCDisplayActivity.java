package business.ads.app.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

/**
 * Blank, see-through host that the Tcash SDK shows its ads over; touches pass through it to the
 * app. instance is the live one, or null.
 */
public class TCDisplayActivity extends Activity {

    public static Activity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        instance = this;
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
