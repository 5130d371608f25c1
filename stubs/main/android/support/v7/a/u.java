// Stand-in for obfuscated AppCompatActivity (support library), on the framework's Activity and ActionBar.
package android.support.v7.a;

import android.app.Activity;
import android.support.v7.widget.Toolbar;

public class u extends Activity {
    /** setSupportActionBar. */
    public void a(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    /** getSupportActionBar. */
    public Bar f() {
        return getActionBar() == null ? null : new Bar(getActionBar());
    }

    /** The support ActionBar, handing on to the framework's. */
    public static class Bar {
        final android.app.ActionBar bar;

        Bar(android.app.ActionBar bar) {
            this.bar = bar;
        }

        /** setTitle. */
        public void a(int resId) {
            bar.setTitle(resId);
        }

        /** setDisplayHomeAsUpEnabled. */
        public void b(boolean showHomeAsUp) {
            bar.setDisplayHomeAsUpEnabled(showHomeAsUp);
        }

        /** setDisplayShowHomeEnabled. */
        public void a(boolean showHome) {
            bar.setDisplayShowHomeEnabled(showHome);
        }
    }
}
