/*
 * Shows the settings screen. It styles six buttons with a bundled bold font and forwards each
 * click to the Listener set through setListener. In onStart it reads the music and sound-effect
 * volumes from MainActivity and shows them as percentages.
 */
package com.belvinia.dogeminer;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

public class SettingsFragment extends Fragment implements View.OnClickListener {
	
	public interface Listener {
		
		public void onSfxVolumeUp();
		public void onSfxVolumeDown();
		public void onMusicVolumeUp();
		public void onMusicVolumeDown();
		public void onShowAboutFragment();
		public void onResetGame();
	}

	String mGreeting = "你好啊，无名的神烦狗！";

	TextView musicVolume;
	TextView sfxVolume;

	Listener mListener = null;
	
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {

		View v = inflater.inflate( R.layout.fragment_settings, container, false );
		Typeface typeface = Typeface.createFromAsset( getActivity().getAssets(), "comicbd.ttf" );
		
		// Every id here must belong to a Button, because the loop casts each view to Button to set
		// its typeface.
		final int[] CLICKABLES = {
				R.id.musicDown,
				R.id.musicUp,
				R.id.sfxDown,
				R.id.sfxUp,
				R.id.reset,
				R.id.about
		};
		
		for( int i : CLICKABLES ) {

			( ( Button) v.findViewById( i ) ).setTypeface( typeface );
			v.findViewById( i ).setOnClickListener( this );
		}
		
		musicVolume = (TextView) v.findViewById( R.id.musicPercent );
		sfxVolume = (TextView) v.findViewById( R.id.sfxPercent );
		
		return v;
	}

	/**
	 * Has to be called before any button is clicked, because onClick uses mListener without a null
	 * check.
	 */
	public void setListener( Listener l ) {
		mListener = l;
	}
	
	@Override
	 public void onStart() { 
		super.onStart();
		
		//then set values...
		updateUi( ( (MainActivity) getActivity() ).getMusicVolume(), ( (MainActivity) getActivity() ).getSfxVolume() );
	}
	
	/**
	 * Also callable from outside after a volume changes; for example, 80 and 50 show "80%" and
	 * "50%".
	 */
	void updateUi( int musicVol, int sfxVol ) {

		musicVolume.setText( String.valueOf( musicVol ) + "%" );
		sfxVolume.setText( String.valueOf( sfxVol ) + "%" );
	}
		
	@Override
	public void onClick( View view ) {
		// Each button id maps to one Listener call. Any other id is ignored.
		switch( view.getId() ) {
		case R.id.musicDown:
			mListener.onMusicVolumeDown();
			break;
		case R.id.musicUp:
			mListener.onMusicVolumeUp();
			break;
		case R.id.sfxDown:
			mListener.onSfxVolumeDown();
			break;
		case R.id.sfxUp:
			mListener.onSfxVolumeUp();
			break;
		case R.id.reset:		
			mListener.onResetGame();
			break;
		case R.id.about:
			mListener.onShowAboutFragment();
			break;
		}
	}
}
