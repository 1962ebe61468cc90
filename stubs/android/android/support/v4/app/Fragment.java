// Stand-in for the support library's v4 Fragment: the platform Fragment does the work
// (views, lifecycle, getActivity, permission results).
package android.support.v4.app;

public class Fragment extends android.app.Fragment {
}
