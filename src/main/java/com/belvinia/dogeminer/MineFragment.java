/*
 * Shows the mining screen: a mine button whose image follows upgrades[0], rows of sprites whose
 * count comes from items and whose art comes from upgrades, and a floating "+N" label for each
 * press. The items and upgrades arrays are read from MainActivity in onViewStateRestored, and a
 * one-shot pre-draw listener then lays out the sprites once the layout has a size. An AnimThread
 * started in onResume calls onAnimateSprites. That callback posts work to the UI thread, which
 * swaps every sprite between its two frames. Presses are reported to the Listener set through
 * setListener.
 */
package com.belvinia.dogeminer;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvinia.dogeminer.utils.AnimThread;
import com.belvinia.dogeminer.utils.ComicText;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class MineFragment extends Fragment implements View.OnTouchListener, AnimThread.Listener {

	public interface Listener {
		public void onMineButtonClicked();
	}
	/**
	 * Must be set before the first touch, because onTouch calls it without a null check.
	 */
	Listener mListener = null;
	
	RelativeLayout layout;
	LinearLayout buttonLayout;

	Button mineButton;

	int[] items;
	int[] upgrades;

	ArrayList<ImageView> shibes;
	ArrayList<ImageView> kennels;
	ArrayList<ImageView> kittens;

	ArrayList<ImageView> rockets;
	ArrayList<ImageView> bases;
	ArrayList<ImageView> machines;

	/**
	 * Created in onResume only when null, and dropped in onPause, so each resume starts a fresh
	 * thread.
	 */
	AnimThread thread;
	/**
	 * Picks which frame onAnimateSprites shows next; it is flipped after every pass, so frames
	 * alternate.
	 */
	boolean anim = true;
	/**
	 * Cleared in onPause so that callbacks the thread still delivers afterwards do nothing.
	 */
	boolean animThreadRunning = false;

	int height;
	int width;

	/**
	 * Twelve resource ids: entries 0 to 5 are the first frame of each sprite kind, and entry k+6
	 * is the second frame of entry k.
	 */
	int[] spriteInts;

	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {

		View v = inflater.inflate( R.layout.fragment_mine, container, false );

		layout = (RelativeLayout) v.findViewById( R.id.mine_layout );
		buttonLayout = (LinearLayout) v.findViewById( R.id.button_layout );

		mineButton = (Button) v.findViewById( R.id.mine_button );
		mineButton.setOnTouchListener( this );

		ViewTreeObserver vto = layout.getViewTreeObserver(); 
		// Sprites need real layout sizes, which are known only at the first pre-draw. The listener
		// removes itself, so sprites are placed exactly once per view.
		vto.addOnPreDrawListener( new ViewTreeObserver.OnPreDrawListener() { 
			@Override 
			public boolean onPreDraw() {

				height = layout.getMeasuredHeight();
				width = layout.getMeasuredWidth();

				drawAnimatedSprites();

				ViewTreeObserver obs = layout.getViewTreeObserver();
				obs.removeOnPreDrawListener( this );

				return true; 
			}
		});

		return v;
	}

	@Override
	public void onViewStateRestored( Bundle savedInstanceState ) {
		super.onViewStateRestored( savedInstanceState );

		// Runs before the first draw, so items and upgrades are set by the time
		// drawAnimatedSprites reads them.
		items = ( (MainActivity) getActivity() ).getItems();
		upgrades = ( (MainActivity) getActivity() ).getUpgrades();

		updateDisplay();
	}

	@Override
	public void onResume() {
		super.onResume();

		// The null check keeps a second resume from starting a second thread while one is still
		// held.
		if( thread == null ) {
			thread = new AnimThread();
			thread.setListener( this );
			animThreadRunning = true;
			thread.setRunning( true, 4.0f );
			thread.start();
		}
	}

	@Override
	public void onPause() {
		try {
			animThreadRunning = false;
			thread.setRunning( false, 1.0f );
			thread.interrupt();
			thread = null;
		}
		catch( Exception e ) {
			e.printStackTrace();
		}
		super.onPause();
	}

	public void setListener( Listener l ) {
		mListener = l;
	}

	@Override
	public boolean onTouch( View view, MotionEvent event ) {
		switch( view.getId() ) {
		case R.id.mine_button:
			if( event.getAction() == MotionEvent.ACTION_DOWN ) { 
				mListener.onMineButtonClicked();
				showClickText();
			}
			break;
		}
		return false;
	}

	public void updateDisplay() {

		// Builds a drawable field name from the upgrade level, for example level 2 gives
		// "miner_button2", and resolves it by reflection.
		String miner = "miner_button" + upgrades[0];
		int mineId = getDrawable( miner );
		mineButton.setBackgroundDrawable( getResources().getDrawable( mineId ) );
	}

	public void showClickText() {

		// A delayed press can arrive after the fragment is detached, and getResources needs an
		// attached activity.
		if( getActivity() != null ) {

			final float dpi = getResources().getDisplayMetrics().density;
			int shadowColor = 0xFFCCCCCC;
			float scale = getResources().getConfiguration().fontScale;

			final ComicText ct = new ComicText( getActivity() );
			ct.setText( "+" + ( (MainActivity) getActivity() ).getClickNumber() );
			ct.setTextColor( getResources().getColor( R.color.click_text ) );
			ct.setShadowLayer( dpi, 0, 0, shadowColor );
			// setTextSize(float) takes scaled pixels, so dividing by fontScale cancels the user's
			// font size setting.
			ct.setTextSize( ( 8.0f * dpi ) / scale );

			RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT );
			textParams.addRule( RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE );
			textParams.addRule( RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE );

			// The label appears near 40% of the layout height and 25% of its width, plus random
			// jitter of up to 10 and 20 density units so that repeated labels do not stack.
			textParams.topMargin = (int) ( layout.getHeight() / 2.5f ) + (int) ( Math.random() * dpi * 10.0 );
			textParams.leftMargin = layout.getWidth() / 4 + (int) ( Math.random() * dpi * 20.0 );

			ct.setLayoutParams( textParams );

			Animation clickAnim = AnimationUtils.loadAnimation( getActivity().getApplicationContext(), R.anim.click );

			layout.addView( ct );
			ct.startAnimation( clickAnim );

			// Removes the label 1100 ms after it is added, so labels do not pile up in the layout.
			Handler handler = new Handler();
			handler.postDelayed( new Runnable() {
				public void run() {
					layout.removeView( ct );
				}	
			}, 1100 );
		}
	}

	/**
	 * Each of the six sprite kinds gets up to nine views (three for machines), laid out in a grid
	 * of three columns. Each view is pinned to the top-left and offset by margins with random
	 * jitter. For example, with width 1000, shibe i=4 sits in column 1 and row 1: leftMargin is
	 * 1000 - 2*0.33*1000*0.35 = 769, less up to 20 density units. Its topMargin is 0.10*height
	 * plus up to 20 units.
	 */
	public void drawAnimatedSprites() {

		height = layout.getHeight();
		width = layout.getWidth();

		float dpi = getResources().getDisplayMetrics().density;

		// Frame-one names add the upgrade level to a base name, so a kennel at level 3 reads
		// "kennels13" and its frame two reads "kennels23".
		String shibe = "shibe" + upgrades[1];
		String kennel = "kennels1" + upgrades[2];
		String kitten = "kitten1" + upgrades[3];
		String rocket = "rocket1" + upgrades[4];
		String base = "base1" + upgrades[5];
		String machine = "rig1" + upgrades[6];

		String shibe2 = "shibe2" + upgrades[1];
		String kennel2 = "kennels2" + upgrades[2];
		String kitten2 = "kitten2" + upgrades[3];
		String rocket2 = "rocket2" + upgrades[4];
		String base2 = "base2" + upgrades[5];
		String machine2 = "rig2" + upgrades[6];

		int shibeId = getDrawable( shibe );
		int kennelId = getDrawable( kennel );
		int kittenId = getDrawable( kitten );
		int rocketId = getDrawable( rocket );
		int baseId = getDrawable( base );
		int machineId = getDrawable( machine );

		int shibeId2 = getDrawable( shibe2 );
		int kennelId2 = getDrawable( kennel2 );
		int kittenId2 = getDrawable( kitten2 );
		int rocketId2 = getDrawable( rocket2 );
		int baseId2 = getDrawable( base2 );
		int machineId2 = getDrawable( machine2 );

		spriteInts = new int[] {
				shibeId,
				kennelId,
				kittenId,
				rocketId,
				baseId,
				machineId,
				shibeId2,
				kennelId2,
				kittenId2,
				rocketId2,
				baseId2,
				machineId2
		};

		// Fresh lists are made on every call; onAnimateSprites walks these lists.
		shibes = new ArrayList<ImageView>();
		kennels = new ArrayList<ImageView>();
		kittens = new ArrayList<ImageView>();

		rockets = new ArrayList<ImageView>();
		bases = new ArrayList<ImageView>();
		machines = new ArrayList<ImageView>();

		for( int i = 0; i < items[0]; i++ ) {
			ImageView v = new ImageView( getActivity() );
			v.setImageDrawable( getResources().getDrawable( shibeId ) );

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams( 
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT );
			params.addRule( RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE );
			params.addRule( RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE );
			// Shibes fill the right side from the right edge leftward, one row per three items,
			// within the top 30% of the height.
			params.leftMargin = (int) ( width - ( i % 3 + 1 ) * 0.33f * width * 0.35f - 20 * Math.random() * dpi );
			params.topMargin = (int) ( ( 0 + ( i / 3 ) ) * ( ( 0.30f * height ) / 3 ) + 20 * Math.random() * dpi );
			layout.addView( v, params );

			shibes.add( v );

			// Stops after index 8, so at most nine shibes are drawn however many are owned; the
			// other kinds follow the same rule.
			if( i >= 8 ) { break; }
		}
		for( int i = 0; i < items[1]; i++ ) {
			ImageView v = new ImageView( getActivity() );
			v.setImageDrawable( getResources().getDrawable( kennelId ) );

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams( 
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT );
			params.addRule( RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE );
			params.addRule( RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE );
			params.leftMargin = (int) ( width - ( i % 3 + 1 ) * 0.33f * width * 0.35f - 20 * Math.random() * dpi );
			// Kennels use the shibe grid shifted down by 30% of the height.
			params.topMargin = (int) ( 0.30f * height + ( ( 0 + ( i / 3 ) ) * ( ( 0.30f * height ) / 3 ) + 20 * Math.random() * dpi ) );
			layout.addView( v, params );

			kennels.add( v );

			if( i >= 8 ) { break; }
		}
		for( int i = 0; i < items[2]; i++ ) {
			ImageView v = new ImageView( getActivity() );
			v.setImageDrawable( getResources().getDrawable( kittenId ) );

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams( 
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT );
			params.addRule( RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE );
			params.addRule( RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE );
			params.leftMargin = (int) ( width - ( i % 3 + 1 ) * 0.33f * width * 0.35f - 20 * Math.random() * dpi );
			// Kittens start at 60% of the height and use a taller row spacing of 0.40*height/3.
			params.topMargin = (int) ( 0.60f * height + ( ( 0 + ( i / 3 ) ) * ( ( 0.40f * height ) / 3 ) + 20 * Math.random() * dpi ) );
			layout.addView( v, params );

			kittens.add( v );

			if( i >= 8 ) { break; }
		}

		for( int i = 0; i < items[3]; i++ ) {
			ImageView v = new ImageView( getActivity() );
			v.setImageDrawable( getResources().getDrawable( rocketId ) );

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams( 
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT );
			params.addRule( RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE );
			params.addRule( RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE );
			// Rockets fill the left side from the left edge rightward, with columns spaced
			// 0.33*width*0.50 apart.
			params.leftMargin = (int) ( ( i % 3 ) * ( 0.33f * width ) * 0.50f + 20 * Math.random() * dpi );
			params.topMargin = (int) ( ( 0 + ( i / 3 ) ) * ( ( 0.50f * height ) / 3 ) + 20 * Math.random() * dpi );
			layout.addView( v, params );

			rockets.add( v );

			if( i >= 8 ) { break; }
		}
		for( int i = 0; i < items[4]; i++ ) {
			ImageView v = new ImageView( getActivity() );
			v.setImageDrawable( getResources().getDrawable( baseId ) );

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams( 
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT );
			params.addRule( RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE );
			params.addRule( RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE );
			params.leftMargin = (int) ( ( i % 3 ) * ( 0.33f * width ) * 0.35f + 20 * Math.random() * dpi );
			// Bases start at half the height, and their jitter moves them up rather than down.
			params.topMargin = (int) ( 0.50f * height + ( ( 0 + ( i / 3 ) ) * ( ( 0.50f * height ) / 3 ) - 20 * Math.random() * dpi ) );
			layout.addView( v, params );

			bases.add( v );

			if( i >= 8 ) { break; }
		}
		for( int i = 0; i < items[5]; i++ ) {
			ImageView v = new ImageView( getActivity() );
			v.setImageDrawable( getResources().getDrawable( machineId ) );

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams( 
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT );
			params.addRule( RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE );
			params.addRule( RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE );
			// Machines form a single column near 40% of the width, and there are at most three of
			// them (index 0 to 2).
			params.leftMargin = (int) ( width * 0.40f + 10 * Math.random() * dpi );
			params.topMargin = (int) ( 0.65f * height + ( i * ( ( 0.35f * height ) / 3 ) - 20 * Math.random() * dpi ) );
			layout.addView( v, params );

			machines.add( v );

			if( i >= 2 ) { break; }
		}

		// Sprites are added after the buttons, so this keeps the button row above them.
		buttonLayout.bringToFront();
	}

	/**
	 * Looks up a public static field of R.drawable by name. On any failure it logs and returns 0,
	 * and callers pass that value to getDrawable unchecked.
	 */
	public int getDrawable( String name ) {
		int i = 0;
		try {
			Class<R.drawable> res = R.drawable.class;
			Field field = res.getField( name );
			i = field.getInt( null );
		}
		catch( Exception e ) {
			Log.e( "Dogeminer", "Failure to get drawable id.", e );
		}
		return i;
	}

	@Override
	public void onAnimateSprites() {

		// Called from the animation thread, so view changes are posted to the UI thread. The
		// activity check is repeated inside because it can detach before the posted task runs.
		if( getActivity() != null && animThreadRunning ) {
			getActivity().runOnUiThread(
					new Runnable() {
						public void run() {							
							for( ImageView iv : shibes ) {
								if( anim ) {
									if( getActivity() != null ) {
										iv.setImageDrawable( getResources().getDrawable( spriteInts[0] ) );
									}
								}
								else {
									if( getActivity() != null ) {
										iv.setImageDrawable( getResources().getDrawable( spriteInts[6] ) );
									}
								}
							}
							for( ImageView iv : kennels ) {
								if( anim ) {
									if( getActivity() != null ) {
										iv.setImageDrawable( getResources().getDrawable( spriteInts[1] ) );
									}
								}
								else {
									if( getActivity() != null ) {
										iv.setImageDrawable( getResources().getDrawable( spriteInts[7] ) );
									}
								}
							}
							for( ImageView iv : kittens ) {
								if( anim ) {
									if( getActivity() != null ) {
										iv.setImageDrawable( getResources().getDrawable( spriteInts[2] ) );
									}
								}
								else {
									if( getActivity() != null ) {
										iv.setImageDrawable( getResources().getDrawable( spriteInts[8] ) );
									}
								}
							}
							for( ImageView iv : rockets ) {
								if( anim ) {
									if( getActivity() != null ) {
										iv.setImageDrawable( getResources().getDrawable( spriteInts[3] ) );
									}
								}
								else {
									if( getActivity() != null ) {
										iv.setImageDrawable( getResources().getDrawable( spriteInts[9] ) );
									}
								}
							}
							for( ImageView iv : bases ) {
								if( anim ) {
									if( getActivity() != null ) {
										iv.setImageDrawable( getResources().getDrawable( spriteInts[4] ) );
									}
								}
								else {
									if( getActivity() != null ) {
										iv.setImageDrawable( getResources().getDrawable( spriteInts[10] ) );
									}
								}
							}
							for( ImageView iv : machines ) {
								// Each machine changes frame on only about 20% of passes. Because
								// anim is shared, the frame it moves to is the one the current
								// pass selects.
								if( Math.random() < 0.20f ) {
									if( anim ) {
										if( getActivity() != null ) {
											iv.setImageDrawable( getResources().getDrawable( spriteInts[5] ) );
										}
									}
									else {
										if( getActivity() != null ) {
											iv.setImageDrawable( getResources().getDrawable( spriteInts[11] ) );
										}
									}
								}
							}
							anim = !anim;
						}
					}
			);
		}
	}

	/**
	 * Removes a text view from the mine layout when its animation ends; setTextView must be called
	 * before the animation finishes.
	 */
	public class ClickAnimListener implements Animation.AnimationListener {
		TextView v;
		public void setTextView( TextView v ) {
			this.v = v;
		}
		public void onAnimationStart( Animation animation ) {}
		public void onAnimationEnd( Animation animation ) {
			layout.removeView( v );
		}
		public void onAnimationRepeat( Animation animation ) {}
	}
}
