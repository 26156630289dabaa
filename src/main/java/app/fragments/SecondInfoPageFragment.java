/*
 * Inflates the support layout and returns it as is; InfoTabsFragment shows it as its second tab
 * and it keeps no state.
 */
package app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.elrazo.asylumseeker.R;

public class SecondInfoPageFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_info_support, container, false);
        return view;
    }
}
