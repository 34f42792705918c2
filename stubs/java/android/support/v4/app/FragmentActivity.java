// Stand-in for the old support library's android.support.v4.app.FragmentActivity (not on Maven Central).
// Glide 3.7.0 names it in its Glide.with / RequestManagerRetriever.get overloads and instanceof checks;
// this empty shell lets javac pick the overload and the check answer "no". The app uses androidx.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
