/*
 * Inflates a footer and sets its two text views to underlined "Terms of Service" and "Privacy
 * Policy" labels.
 */
package com.midevia.appsl.score.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.midevia.appsl.score.R;

public class ButtomFrgm extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frgm_buttom, container, false);
        TextView tos = (TextView) view.findViewById(R.id.terms_of_service);
        TextView privacy = (TextView) view.findViewById(R.id.privacy_policy);
        SpannableString termsToS = new SpannableString("Terms of Service");
        SpannableString privacyPolicy = new SpannableString("Privacy Policy");
        // The span covers the whole string, from 0 to its length, with no span flags.
        termsToS.setSpan(new UnderlineSpan(), 0, termsToS.length(),0);
        privacyPolicy.setSpan(new UnderlineSpan(),0,privacyPolicy.length(),0);
        tos.setText(termsToS);
        privacy.setText(privacyPolicy);
        return view;
    }
}
