/*
 * Inflates three buttons, and each click commits a transaction that shows a new
 * UserSelectPictureFrgm. The three handlers differ only in their animations. The straight button
 * passes 0 for both pop animations, so going back from it has no animation. The gay and open
 * buttons slide the views right when popped. The new fragment is created without arguments.
 */
package com.midevia.appsl.score.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.midevia.appsl.score.R;

/**
 * Onboarding step with three buttons. Each one swaps the content of fragment_conteiner_register
 * for a new UserSelectPictureFrgm and records that step on the back stack, so Back returns here.
 */
public class UserSelelectSexualityFrgm extends Fragment{

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View v = inflater.inflate(R.layout.frgm_user_select_sexuality, container, false);
		Button straight = (Button)v.findViewById(R.id.straight);
		Button gay = (Button)v.findViewById(R.id.gay);
		Button open = (Button)v.findViewById(R.id.open);
		
		
		straight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
					// The manager hosting this fragment, so fragment_conteiner_register must exist
					// in that same host.
					FragmentManager fm = getFragmentManager();
					FragmentTransaction ft = fm.beginTransaction();
					UserSelectPictureFrgm userSelectPictureFrgm = new UserSelectPictureFrgm();
					// The arguments are enter, exit, popEnter and popExit; 0 for the last two
					// means no animation on Back.
					ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left, 0, 0);
					ft.replace(R.id.fragment_conteiner_register, userSelectPictureFrgm);
				    // All three buttons add an entry under this same name.
				    ft.addToBackStack("User Select Picture");
					// commit is asynchronous, and calling it after the host has saved its state
					// throws IllegalStateException.
					ft.commit();
			}
		});
		gay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
					FragmentManager fm = getFragmentManager();
					FragmentTransaction ft = fm.beginTransaction();
					UserSelectPictureFrgm userSelectPictureFrgm = new UserSelectPictureFrgm();
					// Same as the straight handler, except that Back slides the views right
					// instead of showing no animation.
					ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left, R.anim.slide_in_right, R.anim.slide_out_right);
					ft.replace(R.id.fragment_conteiner_register, userSelectPictureFrgm);
				    ft.addToBackStack("User Select Picture");
					ft.commit();
			}
		});
		open.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
					FragmentManager fm = getFragmentManager();
					FragmentTransaction ft = fm.beginTransaction();
					UserSelectPictureFrgm userSelectPictureFrgm = new UserSelectPictureFrgm();
					ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left, R.anim.slide_in_right, R.anim.slide_out_right);
					ft.replace(R.id.fragment_conteiner_register, userSelectPictureFrgm);
				    ft.addToBackStack("User Select Picture");
					ft.commit();
			}
		});
		return v;
	}
}
