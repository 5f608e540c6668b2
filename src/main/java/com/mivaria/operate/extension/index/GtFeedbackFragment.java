/*
 * Shows a titled dialog fragment whose web view, with JavaScript on, loads a feedback address that
 * Request builds from the given url plus an "orientation" parameter. show stores the title and the
 * built url in the fragment's arguments, and onCreateView reads both back from there rather than
 * from fields.
 */
package com.mivaria.operate.extension.index;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.mivaria.operate.support.network.Request;

/**
 * The feedback page in a web view over the game.
 */
public class GtFeedbackFragment extends DialogFragment {

    public static void show(Activity activity, String title, String url, String orientation) {
        GtFeedbackFragment fragment = new GtFeedbackFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("url", Request.get().api(url).params("orientation", orientation).url());
        fragment.setArguments(args);
        fragment.show(activity.getFragmentManager(), "feedback");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getDialog() is the fragment's own dialog, which exists by the time onCreateView runs, so
        // its title can be set here.
        getDialog().setTitle(getArguments().getString("title"));
        WebView webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(getArguments().getString("url"));
        return webView;
    }
}
