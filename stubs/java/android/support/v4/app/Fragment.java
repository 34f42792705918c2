// Stand-in for the old support library's android.support.v4.app.Fragment (not on Maven Central).
// Glide 3.7.0 names it in its Glide.with / RequestManagerRetriever.get overloads and instanceof checks;
// this empty shell lets javac pick the overload. The app uses androidx.
package android.support.v4.app;

public class Fragment {
}
