// Stand-in for androidx.appcompat.app.AppCompatActivity: a FragmentActivity; the theme comes from the framework.
package androidx.appcompat.app;

import androidx.fragment.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
}
