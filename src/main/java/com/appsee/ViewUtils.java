/*
 * Inspects Android view hierarchies to find the view under a touch point, classify views against
 * class lists, describe them as text, and place their bounds in screen coordinates adjusted for
 * display orientation. The static initializer builds clickable, scrollable, tappable and content
 * class lists from fixed widget classes plus classes loaded by name for each ViewKind. The
 * matching helpers (matchesAny, collectMatching and the ancestor walks) all consult those lists.
 * Touch targeting runs findViewAtEvent, then findTargetAt, then findViewAt, with getScreenRect
 * supplying every bound, while describeTargets ranks a view among matching views sorted by
 * position. Static scratch buffers and the focused/unfocused lists are shared across calls, so
 * anything returned that aliases them changes on the next call.
 */
package com.appsee;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TabWidget;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Every member is static, and the only state is the shared buffers, lists and class tables
 * declared below.
 */
class ViewUtils
{
	/**
	 * Scratch rectangle filled by getWindowFrame and isFullScreenWebView; in portrait orientation
	 * getWindowFrame can return this very object, so its contents change on the next such call.
	 */
	private final static Rect visibleFrame = new Rect();
	/**
	 * Receives the root view's on-screen origin inside getScreenRect.
	 */
	private final static int[] screenLocation = new int[ 2 ];
	/**
	 * Receives a view's origin within its window inside getWindowRect.
	 */
	private final static int[] windowLocation = new int[ 2 ];

	/**
	 * Rebuilt on every collectVisibleViews call: views of focused or default-type windows go here,
	 * and the rest go into unfocusedViews.
	 */
	private static final ArrayList<WeakReference<View>> focusedViews = new ArrayList<WeakReference<View>>();
	private static final ArrayList<WeakReference<View>> unfocusedViews = new ArrayList<WeakReference<View>>();
	/**
	 * Read-only view of unfocusedViews handed to callers, so a list returned earlier shows
	 * whatever the latest collectVisibleViews call put there.
	 */
	private static final List<WeakReference<View>> unfocusedViewsView = Collections.unmodifiableList( unfocusedViews );

	/**
	 * Window type given to decor views whose window cannot be found; views grouped under it are
	 * treated as focused in collectVisibleViews.
	 */
	private static int defaultWindowType = 10000;

	/**
	 * Matches a view whose animation has started and not yet ended; firstVisibleOrNull uses it.
	 */
	private static ViewPredicate animatingPredicate = new ViewPredicate()
	{
		@Override
		public boolean matches( final View v )
		{
			return isAnimating( v );
		}
	};

	/**
	 * Matches a view whose RippleDrawable background reads as active through isRippleActive;
	 * findFirstTappable uses it.
	 */
	private static ViewPredicate ripplePredicate = new ViewPredicate()
	{
		@Override
		public boolean matches( final View v )
		{
			return isRippleActive( v );
		}
	};

	/**
	 * Class lists may hold Class objects or class-name Strings, and matchesAny accepts both; the
	 * initialisation shown adds only Class objects.
	 */
	private static List<Object> clickableClasses;
	private static List<Object> scrollableClasses;
	private static List<Object> tappableClasses;
	/**
	 * Per-kind class lists filled by initKindMap, which gives every ViewKind a key; a list may be
	 * empty when none of its named classes load.
	 */
	private static HashMap<ViewKind, List<Object>> classesByKind;
	private static List<Object> contentClasses;

	/**
	 * Builds the class lists once; if any step throws, the exception is logged and the lists keep
	 * only what was added before the failure.
	 */
	static
	{
		try
		{
			clickableClasses = new ArrayList<Object>();
			scrollableClasses = new ArrayList<Object>();
			tappableClasses = new ArrayList<Object>();
			classesByKind = new HashMap<ViewKind, List<Object>>();
			contentClasses = new ArrayList<Object>();
			scrollableClasses.add( AbsListView.class ); //including ListView and GridView
			scrollableClasses.add( ScrollView.class );
			clickableClasses.add( AbsListView.class ); //including ListView and GridView
			clickableClasses.add( SeekBar.class );
			clickableClasses.add( Button.class ); //including ToggleButton and RadioButton
			clickableClasses.add( ImageButton.class );
			clickableClasses.add( EditText.class );
			clickableClasses.add( TabWidget.class );
			// Must run before the addAll calls below, which read the per-kind lists from
			// classesByKind.
			initKindMap();
			clickableClasses.addAll( classesByKind.get( ViewKind.CONTENT ) );
			clickableClasses.addAll( classesByKind.get( ViewKind.TEXT ) );
			clickableClasses.addAll( classesByKind.get( ViewKind.SCROLL_CONTAINER ) );
			clickableClasses.addAll( classesByKind.get( ViewKind.LIST_ROW ) );
			clickableClasses.addAll( classesByKind.get( ViewKind.TOGGLE ) );
			clickableClasses.addAll( classesByKind.get( ViewKind.CHECKABLE ) );
			clickableClasses.addAll( classesByKind.get( ViewKind.ACTION ) );
			tappableClasses.add( Button.class );
			tappableClasses.add( ImageButton.class );
			tappableClasses.addAll( classesByKind.get( ViewKind.CONTENT ) );
			tappableClasses.addAll( classesByKind.get( ViewKind.TOGGLE ) );
			tappableClasses.addAll( classesByKind.get( ViewKind.CHECKABLE ) );
			tappableClasses.addAll( classesByKind.get( ViewKind.LIST_ROW ) );
			tappableClasses.addAll( classesByKind.get( ViewKind.ACTION ) );
			contentClasses.addAll( classesByKind.get( ViewKind.CONTENT ) );
			contentClasses.addAll( classesByKind.get( ViewKind.TEXT ) );
		}
		catch ( final Exception e )
		{
			// Failures are logged and swallowed so that class loading can still finish, with
			// partly filled lists.
			Logger.logException( e, StringKeys.decodeString( "" ) );
		}
	}

	/**
	 * Position description of the view among tappable classes plus pager and scroll containers,
	 * built by describeTargets.
	 */
	public static String describeTappable( final View view )
	{
		return describeTargets( view, true, tappableClasses );
	}

	/**
	 * Nearest ancestor, the view itself included, that is an instance of cls; null when none is
	 * found before a non-View parent.
	 */
	public static View findAncestorOfClass( final View view, final Class<?> cls )
	{
		final List<Object> clsAsList = new ArrayList<Object>( 1 );
		clsAsList.add( cls );
		return findAncestorInList( view, clsAsList );
	}

	/**
	 * Walks up from the view itself and returns the first, nearest match; reaching a parent that
	 * is not a View (the top of the hierarchy) ends the walk with null.
	 */
	private static View findAncestorInList( final View view, final List<Object> viewClasses )
	{
		if ( view == null )
		{
			return null;
		}
		else if ( matchesAny( viewClasses, view ) )
		{
			return view;
		}
		else
		{
			final ViewParent viewParent = view.getParent();

			if ( viewParent instanceof View && view != null )
			{
				return findAncestorInList( (View) viewParent, viewClasses );
			}
			else
			{
				return null;
			}
		}
	}

	/**
	 * Unlike findAncestorInList, keeps climbing to the top and lets each higher match replace
	 * result, so the outermost match wins; for a ScrollView nested inside another ScrollView, the
	 * outer one is returned.
	 */
	private static View findAncestorMatching( final View view, final List<Object> viewClasses, final View currGoodItem )
	{
		if ( view == null )
		{
			return currGoodItem;
		}
		else
		{
			View result = currGoodItem;
			if ( matchesAny( viewClasses, view ) )
			{
				result = view;
			}

			final ViewParent viewParent = view.getParent();
			if ( viewParent instanceof View && view != null )
			{
				result = findAncestorMatching( (View) viewParent, viewClasses, result );
			}
			return result;
		}
	}

	/**
	 * Nearest view, itself included, whose class matches clickableClasses.
	 */
	public static View findClickableAncestor( final View view )
	{
		return view == null ? null : findAncestorInList( view, clickableClasses );
	}

	/**
	 * Chooses by the view's own flags rather than its class: the nearest view, itself included,
	 * that is shown, enabled and clickable.
	 */
	public static View findEnabledClickableParent( final View view )
	{
		if ( view == null )
		{
			return null;
		}
		else if ( view.isShown() && view.isEnabled() && view.isClickable() )
		{
			return view;
		}
		else
		{
			final ViewParent viewParent = view.getParent();
			if ( viewParent instanceof View && view != null )
			{
				return findEnabledClickableParent( (View) viewParent );
			}
			else
			{
				return null;
			}
		}
	}

	/**
	 * Empty or inverted rectangles never contain a point, and every edge is inclusive, so rect
	 * (0,0,100,50) contains (100,50).
	 */
	private static boolean containsPoint( final Rect rect, final int x, final int y )
	{
		return rect.left < rect.right && rect.top < rect.bottom && rect.left <= x && x <= rect.right && rect.top <= y && y <= rect.bottom;
	}

	/**
	 * Pre-order depth-first collection; the contains check avoids adding a view twice, and the
	 * unchecked cast assumes that every matched view fits the caller's T.
	 */
	private static <T extends View> void collectMatching( final View view, final List<Object> viewClasses, final List<T> result )
	{
		if ( view != null )
		{
			if ( !result.contains( view ) && matchesAny( viewClasses, view ) )
			{
				result.add( (T) view );
			}
			if ( view instanceof ViewGroup )
			{
				final ViewGroup viewGroup = (ViewGroup) view;
				for ( int i = 0; i < viewGroup.getChildCount(); i++ )
				{
					final View child = viewGroup.getChildAt( i );
					collectMatching( child, viewClasses, result );
				}
			}
		}
	}

	/**
	 * Matches come back in pre-order, the start view first if it matches.
	 */
	public static <T extends View> List<T> findAllMatching( final View view, final List<Object> viewClasses )
	{
		final List<T> result = new ArrayList<T>();
		collectMatching( view, viewClasses, result );
		return result;
	}

	/**
	 * Outermost scrollable view on the path to the root, not the nearest one.
	 */
	public static View findScrollableAncestor( final View view )
	{
		return findAncestorMatching( view, scrollableClasses, null );
	}

	/**
	 * Outside multi-window mode, returns the full secondary display size when the window lays out
	 * without limits or hides navigation, otherwise the display rectangle from cached sizes. In
	 * multi-window mode, returns the view's screen rect or visible display frame rotated into
	 * portrait coordinates, which can be null for an empty rect.
	 */
	@TargetApi( Build.VERSION_CODES.HONEYCOMB )
	public static Rect getWindowFrame( final ViewInterceptor viewInterceptor ) throws IllegalAccessException, NoSuchFieldException
	{
		final Window window = viewInterceptor.getWindow();
		final View view = viewInterceptor.getTargetView();
		final boolean layoutNoLimits = window != null && window.getAttributes() != null && ( window.getAttributes().flags & WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS ) != 0;

		if ( !WindowTracker.getInstance().isInMultiWindow() )
		{
			// The hide-navigation flag is only read on Jelly Bean and later.
			final boolean hideNavigation = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && view != null && ( view.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION ) != 0;

			if ( layoutNoLimits || hideNavigation )
			{
				final Dimensions size = DeviceInfo.getDisplayCache().currentSecondarySize();
				return new Rect( 0, 0, size.getWidth(), size.getHeight() );
			}

			final Dimensions[] displaySizes = DeviceInfo.getDisplayCache().currentSizes();
			return getDisplayRect( displaySizes );
		}
		else
		{
			final Rect visibleRectOnScreen;
			if ( layoutNoLimits )
			{
				visibleRectOnScreen = getScreenRect( view );
			}
			else
			{
				// Fills the shared visibleFrame, so in portrait rotateRect hands back that shared
				// object.
				view.getWindowVisibleDisplayFrame( visibleFrame );
				visibleRectOnScreen = visibleFrame;
			}

			return rotateRect( visibleRectOnScreen );
		}
	}

	/**
	 * Display rectangle for the sizes the display cache reports when asked with true, placed as
	 * getDisplayRect places it.
	 */
	public static Rect getCurrentDisplayRect()
	{
		final Dimensions[] screenAndDisplaySize = DeviceInfo.getDisplayCache().getSizes( true );
		return getDisplayRect( screenAndDisplaySize );
	}

	/**
	 * Index 0 is the display size and index 1 the screen size; the display area is anchored to a
	 * screen corner according to orientation and tablet flag. For example, in REVERSE_PORTRAIT a
	 * 1080x1920 screen with a 1080x1794 display gives (0,126,1080,1920), anchored bottom-right;
	 * PORTRAIT and unknown orientations anchor top-left.
	 */
	private static Rect getDisplayRect( final Dimensions[] displayAndScreenSize )
	{
		final Dimensions displaySize = displayAndScreenSize[ 0 ];
		final Dimensions screenSize = displayAndScreenSize[ 1 ];
		final Orientation orientation = DeviceInfo.getDisplayCache().currentOrientation();
		switch ( orientation )
		{
			case LANDSCAPE:
				if ( DeviceInfo.isTablet() )
				{
					return new Rect( screenSize.getWidth() - displaySize.getWidth(), screenSize.getHeight() - displaySize.getHeight(), screenSize.getWidth(), screenSize.getHeight() );
				}
				else
				{
					return new Rect( 0, 0, displaySize.getWidth(), displaySize.getHeight() );
				}
			case REVERSE_PORTRAIT:
				return new Rect( screenSize.getWidth() - displaySize.getWidth(), screenSize.getHeight() - displaySize.getHeight(), screenSize.getWidth(), screenSize.getHeight() );

			case REVERSE_LANDSCAPE:
				if ( DeviceInfo.isTablet() )
				{
					return new Rect( 0, 0, displaySize.getWidth(), displaySize.getHeight() );
				}
				else
				{
					return new Rect( 0, screenSize.getHeight() - displaySize.getHeight(), screenSize.getWidth(), screenSize.getHeight() );
				}

			case PORTRAIT:
			default:
				return new Rect( 0, 0, displaySize.getWidth(), displaySize.getHeight() );
		}
	}

	/**
	 * Maps a point into portrait coordinates using the cached secondary size; in LANDSCAPE with
	 * width 1080, (100,200) becomes (880,100). In PORTRAIT, or an orientation none of the branches
	 * handle, the same Point object is returned.
	 */
	public static Point rotatePoint( final Point point )
	{
		final Dimensions screenSize = DeviceInfo.getDisplayCache().getSecondarySize( true );
		final Orientation orientation = DeviceInfo.getDisplayCache().currentOrientation();
		if ( orientation != Orientation.PORTRAIT )
		{
			if ( orientation == Orientation.REVERSE_PORTRAIT )
			{
				return new Point( screenSize.getWidth() - point.x, screenSize.getHeight() - point.y );
			}
			else if ( orientation == Orientation.LANDSCAPE )
			{
				return new Point( screenSize.getWidth() - point.y, point.x );
			}
			else if ( orientation == Orientation.REVERSE_LANDSCAPE )
			{
				return new Point( point.y, screenSize.getHeight() - point.x );
			}
		}
		return point;
	}

	/**
	 * Applies the rotatePoint mapping to the edges and returns null for a null rect or one under 1
	 * pixel wide or tall. In LANDSCAPE with width 1080, (10,20,110,70) becomes (1010,10,1060,110);
	 * in portrait the input object itself is returned.
	 */
	public static Rect rotateRect( final Rect rect )
	{
		if ( rect == null )
		{
			return null;
		}
		else if ( rect.width() < 1 || rect.height() < 1 )
		{
			return null;
		}
		final Dimensions screenSize = DeviceInfo.getDisplayCache().getSecondarySize( true );
		final Orientation orientation = DeviceInfo.getDisplayCache().currentOrientation();
		if ( orientation != Orientation.PORTRAIT )
		{
			if ( orientation == Orientation.REVERSE_PORTRAIT )
			{
				return new Rect( screenSize.getWidth() - rect.right, screenSize.getHeight() - rect.bottom, screenSize.getWidth() - rect.left, screenSize.getHeight() - rect.top );
			}
			else if ( orientation == Orientation.LANDSCAPE )
			{
				return new Rect( screenSize.getWidth() - rect.bottom, rect.left, screenSize.getWidth() - rect.top, rect.right );
			}
			else if ( orientation == Orientation.REVERSE_LANDSCAPE )
			{
				return new Rect( rect.top, screenSize.getHeight() - rect.right, rect.bottom, screenSize.getHeight() - rect.left );
			}
		}
		return rect;
	}

	/**
	 * Depth-first search in child-index order where a view is tested before its children; a
	 * subtree that is not shown is pruned whole, because isShown fails at its root.
	 */
	private static View findMatchingDescendant( final View view, final ViewPredicate predicate )
	{
		if ( view == null || !view.isShown() )
		{
			return null;
		}
		else if ( predicate.matches( view ) )
		{
			return view;
		}
		else if ( view instanceof ViewGroup )
		{
			final ViewGroup viewGroup = (ViewGroup) view;
			for ( int i = 0; i < viewGroup.getChildCount(); i++ )
			{
				final View match = findMatchingDescendant( viewGroup.getChildAt( i ), predicate );
				if ( match != null )
				{
					return match;
				}
			}
		}
		return null;
	}

	/**
	 * First element in list order that is shown and has positive width and height; null for a null
	 * or empty list.
	 */
	public static <T extends View> T firstVisible( final List<T> list )
	{
		if ( list == null || list.isEmpty() )
		{
			return null;
		}
		else
		{
			for ( final T t : list )
			{
				if ( t.isShown() && t.getWidth() > 0 && t.getHeight() > 0 )
				{
					return t;
				}
			}
			return null;
		}
	}

	/**
	 * Searches each entry's shown subtree, in list order, for a view with an animation in
	 * progress.
	 */
	public static View firstVisibleOrNull( final List<View> list )
	{
		return findFirstMatch( list, animatingPredicate );
	}

	/**
	 * Searches each entry's shown subtree, in list order, for a view whose ripple background reads
	 * as active.
	 */
	public static View findFirstTappable( final List<View> list )
	{
		return findFirstMatch( list, ripplePredicate );
	}

	/**
	 * When the remote configuration is not network-limited, a first pass finds the deepest enabled
	 * clickable view under the point and a second pass searches only inside it. For a
	 * non-clickable TextView inside a clickable LinearLayout, the first pass returns the layout
	 * and the second returns the TextView; otherwise the whole tree is searched once.
	 */
	private static View findTargetAt( final View root, final int x, final int y )
	{
		//look for any view, but only inside the topmost clickable view under the point if there is one
		if ( !RemoteConfig.getInstance().isNetworkLimited() )
		{
			final View topTarget = findViewAt( root, x, y, false );
			if ( topTarget != null )
			{
				return findViewAt( topTarget, x, y, true );
			}
		}
		return findViewAt( root, x, y, true );
	}

	/**
	 * Pointer coordinates for the action index are relative to root, so adding root's screen
	 * offset puts them in the same screen space as getScreenRect; the short casts drop any
	 * fraction.
	 */
	public static View findViewAtEvent( final MotionEvent event, final View root )
	{
		final short x = (short) event.getX( event.getActionIndex() );
		final short y = (short) event.getY( event.getActionIndex() );
		final Rect rootRect = getScreenRect( root );
		return findTargetAt( root, (short) ( x + rootRect.left ), (short) ( y + rootRect.top ) );
	}

	/**
	 * Visits children from the last index to the first, since later children draw on top, and
	 * returns the deepest hit. With includeAll false, a non-clickable or disabled view returns
	 * null, which lets the caller's loop try lower siblings and then the caller itself.
	 */
	private static View findViewAt( final View parent, final int x, final int y, final boolean includeAll )
	{
		if ( parent == null || !parent.isShown() )
		{
			return null;
		}

		if ( containsPoint( getScreenRect( parent ), x, y ) )
		{
			if ( parent instanceof ViewGroup )
			{
				final ViewGroup pg = (ViewGroup) parent;
				for ( int i = pg.getChildCount() - 1; i >= 0; i-- )
				{
					final View view = pg.getChildAt( i );
					final View target = findViewAt( view, x, y, includeAll );
					if ( target != null )
					{
						return target;
					}
				}
			}
			if ( includeAll )
			{
				return parent;
			}
			else
			{
				return parent.isEnabled() && parent.isClickable() ? parent : null;
			}
		}
		return null;
	}

	/**
	 * Returns an empty string for null, and null if building the text throws. Otherwise it formats
	 * class name, id, hash code, screen rect, shown, clickable, enabled and animating flags, plus
	 * the processed text for a TextView.
	 */
	public static String describeView( final View view )
	{
		if ( view == null )
		{
			return "";
		}
		String text = null;
		try
		{
			if ( view instanceof TextView )
			{
				final TextView textView = (TextView) view;
				text = String.format( StringKeys.decodeString( "" ), textView.getText().toString() );
				text = text.replace( StringKeys.decodeString( "" ), StringKeys.decodeString( "" ) ).replace( StringKeys.decodeString( "" ), StringKeys.decodeString( "" ) );
			}

			return String.format( StringKeys.decodeString( "" ), view.getClass().getName(), view.getId(), view.hashCode(), formatRect( getScreenRect( view ) ), view.isShown(), view.isClickable(), view.isEnabled(),
					isAnimating( view ), text == null ? "" : StringKeys.decodeString( "" ) + text );
		}
		catch ( final Exception e )
		{
			return null;
		}
	}

	/**
	 * First TextView in pre-order, the view itself included, that has non-blank text, is shown and
	 * has positive size; null when there is none.
	 */
	public static String findVisibleText( final View view )
	{
		final List<TextView> textViews = findAllOfType( view, TextView.class );
		if ( !textViews.isEmpty() )
		{
			for ( final TextView textView : textViews )
			{
				if ( !StringUtils.isEmptyOrBlank( textView.getText() ) && textView.isShown() && textView.getWidth() > 0 && textView.getHeight() > 0 )
				{
					return textView.getText().toString();
				}
			}
		}
		return null;
	}

	/**
	 * A BitmapDrawable yields its own bitmap. Any other drawable's current state is drawn into a
	 * new ARGB_8888 bitmap the size of its bounds, and zero-width or zero-height bounds give null.
	 */
	public static Bitmap toBitmap( final Drawable drawable )
	{
		if ( drawable == null )
		{
			return null;
		}
		final Drawable current = drawable instanceof BitmapDrawable ? drawable : drawable.getCurrent();
		if ( current == null )
		{
			return null;
		}
		final Rect bounds = current.getBounds();
		if ( !( current instanceof BitmapDrawable ) && bounds.width() > 0 && bounds.height() > 0 )
		{
			final int width = bounds.width();
			final int height = bounds.height();
			final Bitmap bitmap = Bitmap.createBitmap( width, height, Bitmap.Config.ARGB_8888 );
			final Canvas canvas = new Canvas( bitmap );
			if ( width != bounds.width() || height != bounds.height() )
			{
				canvas.scale( (float) width / bounds.width(), (float) height / bounds.height() );
			}
			current.draw( canvas );
			return bitmap;
		}
		return current instanceof BitmapDrawable ? ( (BitmapDrawable) current ).getBitmap() : null;
	}

	public static boolean isDrawableVisible( final Drawable drawable )
	{
		return drawable != null && drawable.isVisible() && drawable.getBounds().width() > 0 && drawable.getBounds().height() > 0;
	}

	/**
	 * With shouldAsk false, the result is just the view's 1-based rank among target-class views in
	 * its root, or -1. Otherwise the rank is taken among targets plus pager and scroll classes,
	 * then a rank inside the enclosing list row, or inside each enclosing scrollable class, is
	 * appended through a format string. Several scrollable ancestors mean several appends.
	 */
	public static String describeTargets( final View view, final boolean shouldAsk, final List<Object> targets )
	{
		String result;
		if ( !shouldAsk )
		{
			result = String.valueOf( indexAmongMatches( view, view.getRootView(), targets ) );
		}
		else
		{
			final List<Object> tempScrollables = new ArrayList<Object>( 2 );
			tempScrollables.addAll( classesByKind.get( ViewKind.PAGER ) );
			tempScrollables.addAll( classesByKind.get( ViewKind.SCROLL_CONTAINER ) );
			tempScrollables.addAll( scrollableClasses );
			List<Object> classesToSearch = new ArrayList<Object>( targets );
			classesToSearch.addAll( tempScrollables );
			result = String.valueOf( indexAmongMatches( view, view.getRootView(), classesToSearch ) );
			// Nearest AbsListView on the path upward, the view itself included.
			final AbsListView ancestor = (AbsListView) findAncestorOfClass( view, AbsListView.class );
			if ( ancestor != null )
			{
				AppLog.log( 1, StringKeys.decodeString( "" ) );
				// The list's direct child that holds the view is its row; when none is found, only
				// the root rank is kept.
				final View listRow = findChildContaining( ancestor, view );
				if ( listRow != null )
				{
					final int rowIndex = indexAmongMatches( view, listRow, targets );
					result = String.format( StringKeys.decodeString( "" ), result, Integer.valueOf( rowIndex ) );
				}
				//if our view is not inside AbsListView, check if it's inside one of the Scrollables
			}
			else
			{
				for ( final Object templistclass : tempScrollables )
				{
					final View scrollable = findAncestorOfClass( view, (Class<?>) templistclass );
					if ( scrollable != null )
					{
						AppLog.logFormatted( 1, StringKeys.decodeString( "" ), ( (Class) templistclass ).getName() );
						final int index = indexAmongMatches( view, scrollable, targets );
						result = String.format( StringKeys.decodeString( "" ), result, Integer.valueOf( index ) );
					}
				}
			}
		}
		return result;
	}

	/**
	 * Sorts matches by left edge and then top edge, and returns the 1-based position of the first
	 * match that is the view or contains it, or -1 when none does. With matches at (0,10), (0,50)
	 * and (200,0) and the view at (0,50), the result is 2; a container that sorts earlier wins,
	 * because isWithin accepts ancestors.
	 */
	private static int indexAmongMatches( View view, final View rootView, final List<Object> targets )
	{
		List<View> allClicks = findAllMatching( rootView, targets );
		Collections.sort( allClicks, new Comparator<View>()
		{
			@Override
			public int compare( View lhs, View rhs )
			{
				Rect lhsRect = getScreenRect( lhs );
				Rect rhsRect = getScreenRect( rhs );
				if ( lhsRect.left == rhsRect.left )
				{
					return Integer.compare( lhsRect.top, rhsRect.top );
				}
				else
				{
					return lhsRect.left <= rhsRect.left ? -1 : 1;
				}
			}
		} );
		for ( int i = 0; i < allClicks.size(); i++ )
		{
			final View currView = allClicks.get( i );
			if ( view == currView || isWithin( view, currView ) )
			{
				return i + 1;
			}
		}
		return -1;
	}

	/**
	 * True only between the animation's start and end, and false when the view has no animation.
	 */
	private static boolean isAnimating( final View view )
	{
		if ( view == null )
		{
			return false;
		}
		final Animation animation = view.getAnimation();
		return animation != null && animation.hasStarted() && !animation.hasEnded();
	}

	/**
	 * True for null or empty lists; otherwise the last adapter item must be visible and its bottom
	 * must not extend below the list's height.
	 */
	public static boolean isListAtEnd( final AbsListView v )
	{
		return v == null || v.getCount() == 0 || v.getLastVisiblePosition() == v.getCount() - 1 && v.getChildAt( v.getChildCount() - 1 ).getBottom() <= v.getHeight();
	}

	/**
	 * First ImageView in pre-order, the view itself included, that is shown and has positive size.
	 */
	public static ImageView findVisibleImage( final View v )
	{
		final List<ImageView> lcc = findAllOfType( v, ImageView.class );
		if ( !lcc.isEmpty() )
		{
			for ( final ImageView imageView : lcc )
			{
				if ( imageView.isShown() && imageView.getWidth() > 0 && imageView.getHeight() > 0 )
				{
					return imageView;
				}
			}
		}
		return null;
	}

	/**
	 * Converts y to an offset from the list's top within the window and passes it to a method
	 * invoked by reflection. Any reflection failure is logged and gives -1.
	 */
	public static int getChildPositionAt( final AbsListView parent, final int y )
	{
		int childPos = -1;
		try
		{
			childPos = (Integer) ReflectUtil.invokeWithArgs( parent, StringKeys.decodeString( "" ), 1, new Object[] { Integer.valueOf( y - getWindowRect( parent ).top ) } );
		}
		catch ( final Exception e )
		{
			Logger.logFormatted( e, StringKeys.decodeString( "" ), new Object[] { parent.getClass().getName() } );
		}
		return childPos;
	}

	/**
	 * True for null, empty or childless lists, or when the first item is visible and its top is
	 * not above the list's top edge.
	 */
	public static boolean isListAtStart( final AbsListView v )
	{
		return v == null || v.getCount() == 0 || v.getChildCount() == 0 || v.getFirstVisiblePosition() == 0 && v.getChildAt( 0 ).getTop() >= 0;
	}

	/**
	 * A list fitting entirely on screen is both at start and at end, so it counts as not
	 * scrollable.
	 */
	public static boolean isListScrollable( final AbsListView v )
	{
		final boolean atStart = isListAtStart( v );
		final boolean atEnd = isListAtEnd( v );
		return !atStart || !atEnd;
	}

	/**
	 * Each line is the row prefix plus describeView, followed by a separator. Children recurse
	 * with a longer prefix, so depth shows as indentation, and each line also goes to Log.d when
	 * logAndroid is set.
	 */
	private static String dumpViewTree( final View view, final String row, final boolean logAndroid )
	{
		if ( view == null )
		{
			return "";
		}
		String rv = row + describeView( view );
		if ( logAndroid )
		{
			Log.d( "", rv );
		}
		rv += StringKeys.decodeString( "" );
		if ( view instanceof ViewGroup )
		{
			final ViewGroup grp = (ViewGroup) view;
			for ( int i = 0; i < grp.getChildCount(); i++ )
			{
				final View child = grp.getChildAt( i );
				final String rc = dumpViewTree( child, row + StringKeys.decodeString( "" ), logAndroid );
				rv += rc;
			}
		}
		return rv;
	}

	/**
	 * Takes the clipped visible rectangle relative to the root and offsets it by the root's screen
	 * origin. A visible rect (10,20,110,70) in a root at screen (0,63) gives (10,83,110,133); a
	 * null view gives an empty rect.
	 */
	public static Rect getScreenRect( final View view )
	{
		final Rect screenRect = new Rect();
		if ( view != null )
		{
			view.getGlobalVisibleRect( screenRect );
			view.getRootView().getLocationOnScreen( screenLocation );

			screenRect.offset( screenLocation[ 0 ], screenLocation[ 1 ] );
		}
		return screenRect;
	}

	/**
	 * Keeps the visible, clipped width and height but moves them to the view's unclipped origin in
	 * its window, so a view at (0,40) clipped to 100x30 gives (0,40,100,70).
	 */
	public static Rect getWindowRect( final View view )
	{
		final Rect windowRect = new Rect();
		if ( view != null )
		{
			view.getGlobalVisibleRect( windowRect );
			view.getLocationInWindow( windowLocation );
			windowRect.set( windowLocation[ 0 ], windowLocation[ 1 ], windowLocation[ 0 ] + windowRect.width(), windowLocation[ 1 ] + windowRect.height() );
		}
		return windowRect;
	}

	/**
	 * True when containerView is insiderView itself or any ancestor of it; the walk stops at the
	 * first parent that is not a View.
	 */
	private static boolean isWithin( final View insiderView, final View containerView )
	{
		View currentView = insiderView;
		while ( currentView != null )
		{
			if ( currentView.equals( containerView ) )
			{
				return true;
			}
			final ViewParent parent = currentView.getParent();
			if ( parent == null || !( parent instanceof View ) )
			{
				return false;
			}
			currentView = (View) parent;
		}
		return false;
	}

	/**
	 * Direct child of group whose subtree holds view, or that is view itself; null for null
	 * arguments or no such child.
	 */
	public static View findChildContaining( final ViewGroup group, final View view )
	{
		if ( group == null || view == null )
		{
			return null;
		}
		for ( int i = 0; i < group.getChildCount(); i++ )
		{
			final View child = group.getChildAt( i );
			if ( isWithin( view, child ) )
			{
				return child;
			}
		}
		return null;
	}

	/**
	 * Index by identity among direct children only; -1 when absent or when an argument is null.
	 */
	public static int indexOfChildView( final ViewGroup group, final View view )
	{
		if ( group == null || view == null )
		{
			return -1;
		}
		for ( int i = 0; i < group.getChildCount(); i++ )
		{
			if ( group.getChildAt( i ) == view )
			{
				return i;
			}
		}
		return -1;
	}

	/**
	 * Pre-order search that stops at the first instance of type, subclasses included.
	 */
	public static boolean containsViewOfType( final View view, final Class<?> type )
	{
		if ( view != null )
		{
			if ( type.isInstance( view ) )
			{
				return true;
			}
			else if ( view instanceof ViewGroup )
			{
				final ViewGroup viewGroup = (ViewGroup) view;
				for ( int i = 0; i < viewGroup.getChildCount(); i++ )
				{
					if ( containsViewOfType( viewGroup.getChildAt( i ), type ) )
					{
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * True only when no other view of this type in the same root shares this view's id.
	 */
	public static boolean matchesType( final View view, final Class<?> type )
	{
		return isUniqueMatch( view, toClassList( type ) );
	}

	public static boolean isTappable( final View view )
	{
		return matchesAny( tappableClasses, view );
	}

	/**
	 * Every kind has a key after initKindMap, though its list may be empty.
	 */
	public static boolean matchesKind( final ViewKind kind, final View view )
	{
		return matchesAny( classesByKind.get( kind ), view );
	}

	/**
	 * Class entries match by instanceof, so subclasses count; String entries match only the exact
	 * runtime class name, ignoring case. An empty list matches nothing.
	 */
	public static boolean matchesAny( final List<Object> viewClasses, final View view )
	{
		for ( final Object item : viewClasses )
		{
			if ( item instanceof Class )
			{
				final Class<?> clazz = (Class) item;
				if ( clazz.isInstance( view ) )
				{
					return true;
				}
			}
			else if ( item instanceof String )
			{
				if ( item.toString().equalsIgnoreCase( view.getClass().getName() ) )
				{
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Read-only wrapper backed by tappableClasses, not a snapshot.
	 */
	public static List<Object> getTappableClasses()
	{
		return Collections.unmodifiableList( tappableClasses );
	}

	/**
	 * Calls a no-argument method on the view by reflection and casts the result to MenuItem; a
	 * null view gives null, and reflection failures propagate.
	 */
	public static MenuItem getMenuItem( final View targetView ) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException
	{
		return targetView != null ? (MenuItem) ReflectUtil.invokeWithTypes( targetView, StringKeys.decodeString( "" ), null, new Object[ 0 ] ) : null;
	}

	/**
	 * The dump is built even when neither flag is set; logAndSend adds it to the app's log file.
	 */
	public static void logViewTree( final View view, final boolean logAndSend, final boolean logAndroid )
	{
		final String dump = dumpViewTree( view, "", logAndroid );
		if ( logAndSend )
		{
			AppFileManager.appendLog( dump );
		}
	}

	/**
	 * Removes duplicates while keeping first-seen order, so (A,B,A) becomes [A,B].
	 */
	public static List<Object> toClassList( final Class<?>... arr )
	{
		final List<Object> rv = new ArrayList<Object>( arr.length );
		for ( final Class<?> item : arr )
		{
			if ( !rv.contains( item ) )
			{
				rv.add( item );
			}
		}
		return rv;
	}

	/**
	 * Probes one pixel inside each corner of the visible screen rect and succeeds if the view is
	 * the top target at any of them. For (0,0,100,50) the probes are (1,1), (99,1), (1,49) and
	 * (99,49); views under 2x2 pixels always fail.
	 */
	public static boolean hasVisibleCorner( final View view )
	{
		final Rect screenRect = getScreenRect( view );
		return view.getWidth() >= 2 && view.getHeight() >= 2 && ( isTopAt( view, screenRect.left + 1, screenRect.top + 1 ) || isTopAt( view, screenRect.right - 1, screenRect.top + 1 ) || isTopAt( view, screenRect.left + 1, screenRect.bottom - 1 ) || isTopAt( view, screenRect.right - 1, screenRect.bottom - 1 ) );
	}

	/**
	 * Compares by identity with findTargetAt's answer, so a deeper child covering the corner makes
	 * this false.
	 */
	private static boolean isTopAt( final View view, final int x, final int y )
	{
		final View topTarget = findTargetAt( view.getRootView(), x, y );
		final boolean result = topTarget == view;
		return result;
	}

	/**
	 * Left, top, right and bottom, in that order, formatted through a format string.
	 */
	public static String formatRect( final Rect rect )
	{
		return String.format( StringKeys.decodeString( "" ), rect.left, rect.top, rect.right, rect.bottom );
	}

	/**
	 * Reads a private field of the view by reflection; the field chosen depends on the Android
	 * version and on the view's exact class name, and reflection failures propagate.
	 */
	public static Object readHiddenField( final View targetView ) throws IllegalAccessException, NoSuchFieldException
	{
		if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && targetView.getClass().getName().equals( "" ) )
		{
			return ReflectUtil.getField( targetView, StringKeys.decodeString( "" ) );
		}

		return ReflectUtil.getField( targetView, StringKeys.decodeString( "" ) );
	}

	/**
	 * Only LinearLayout roots are searched; findViewById also looks through descendants for the
	 * message view, and only non-blank text is returned.
	 */
	public static String getDialogMessage( final View view )
	{
		if ( view != null && view instanceof LinearLayout )
		{
			final LinearLayout linearLayoutRoot = (LinearLayout) view;
			final TextView tv = (TextView) linearLayoutRoot.findViewById( android.R.id.message );
			if ( tv != null && !StringUtils.isEmptyOrBlank( tv.getText() ) )
			{
				return tv.getText().toString();
			}
		}

		return null;
	}

	/**
	 * Accepts AlertDialog instances or one further class matched by exact name, ignoring case.
	 */
	public static boolean isDialogCallback( final Window.Callback callback )
	{
		return callback != null && ( callback instanceof AlertDialog || callback.getClass().getName().equalsIgnoreCase( StringKeys.decodeString( "" ) ) );
	}

	/**
	 * True when any instance of type in the subtree, the view itself included, is shown with
	 * positive width and height.
	 */
	public static boolean hasVisibleOfType( final View view, final Class<?> type )
	{
		final List<View> list = findAllOfType( view, type );
		if ( list != null && !list.isEmpty() )
		{
			for ( final View v : list )
			{
				if ( v.isShown() && v.getWidth() > 0 && v.getHeight() > 0 )
				{
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Includes the start view itself, and subclasses of type count as matches.
	 */
	public static <T extends View> List<T> findAllOfType( final View view, final Class<?> type )
	{
		final List<Object> clsAsList = new ArrayList<Object>( 1 );
		final List<T> result = new ArrayList<T>();
		clsAsList.add( type );
		collectMatching( view, clsAsList, result );
		return result;
	}

	/**
	 * Counts shown instances only; unlike hasVisibleOfType, there is no size check.
	 */
	public static int countVisibleOfType( final View root, final Class<?> type )
	{
		int result = 0;
		final List<View> dateViews = ViewUtils.findAllOfType( root, type );
		if ( dateViews != null && !dateViews.isEmpty() )
		{
			for ( final View v : dateViews )
			{
				if ( v.isShown() )
				{
					result++;
				}
			}
		}
		return result;
	}

	/**
	 * Searches the entries' subtrees in list order, so a match under an earlier entry always wins.
	 */
	public static View findFirstMatch( final List<View> viewList, final ViewPredicate predicate )
	{
		for ( int i = 0; i < viewList.size(); i++ )
		{
			final View matchingDescendant = findMatchingDescendant( viewList.get( i ), predicate );
			if ( matchingDescendant != null )
			{
				return matchingDescendant;
			}
		}
		return null;
	}

	/**
	 * Checks every same-class view in the root other than the view itself and fails on the first
	 * shared id. Views without an id share the same value, so two id-less buttons make both
	 * non-unique.
	 */
	public static boolean isUniqueMatch( final View view, final List<Object> matchKindList )
	{
		if ( view == null )
		{
			return false;
		}
		List<View> allSame = findAllMatching( view.getRootView(), matchKindList );
		for ( View item : allSame )
		{
			if ( view.equals( item ) )
			{
				continue;
			}
			else
			{
				// Combines the null check with the id comparison.
				boolean sameID = ( item == null ? false : true ) & ( view.getId() == item.getId() );
				if ( sameID )
				{
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * Only RippleDrawable backgrounds on Lollipop and later can be active. Two hidden fields are
	 * checked first, then a count: before M a positive count means active, and from M each counted
	 * entry is asked through a reflected method, so any false answer means active. Any reflection
	 * failure yields false.
	 */
	private static boolean isRippleActive( final View view )
	{
		if ( view == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP )
		{
			return false;
		}
		final boolean defaultResult = false;
		final Drawable background = view.getBackground();
		if ( background != null && background instanceof RippleDrawable )
		{
			try
			{
				boolean active = ReflectUtil.getField( background, StringKeys.decodeString( "" ) ) != null;
				active = active || (Boolean) ReflectUtil.getField( background, StringKeys.decodeString( "" ) );
				if ( !active )
				{
					final int count = (Integer) ReflectUtil.getField( background, StringKeys.decodeString( "" ) );
					if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.M )
					{
						return count > 0;
					}
					else
					{
						if ( count > 0 )
						{
							final Object[] entries = (Object[]) ReflectUtil.getField( background, StringKeys.decodeString( "" ) );
							for ( int i = 0; i < count; i++ )
							{
								final Object entry = entries[ i ];
								final Boolean entryResult = (Boolean) ReflectUtil.invokeWithTypes( entry, StringKeys.decodeString( "" ), null, new Object[ 0 ] );
								if ( !entryResult )
								{
									return true;
								}
							}
						}
					}
				}
				return active;
			}
			catch ( final Exception e )
			{
				return defaultResult;
			}
		}
		return defaultResult;
	}

	/**
	 * Matches the CONTENT and TEXT kinds through contentClasses.
	 */
	public static boolean isContentView( final View view )
	{
		return matchesAny( contentClasses, view );
	}

	/**
	 * Compares areas against a remotely configured ratio: a 1080x1794 frame at 0.8 needs at least
	 * 1,550,016 pixels, which a 1080x1500 view (1,620,000) meets. It uses the shared visibleFrame.
	 */
	public static boolean isFullScreenWebView( final WebView view )
	{
		if ( view == null || !view.isShown() )
		{
			return false;
		}
		view.getRootView().getWindowVisibleDisplayFrame( visibleFrame );
		return view.getWidth() * view.getHeight() >= visibleFrame.width() * visibleFrame.height() * RemoteConfig.getInstance().getFullScreenWebViewRatio();
	}

	/**
	 * Gives each kind its list of class names, loads each name, and drops names that fail to load,
	 * so a kind may end with an empty list; keys already present in classesByKind are left
	 * unchanged.
	 */
	private static void initKindMap()
	{
		HashMap<ViewKind, String[]> kindClassStrings = new HashMap<ViewKind, String[]>();
		kindClassStrings.put( ViewKind.LIST_ROW, new String[] { StringKeys.decodeString( "" ), StringKeys.decodeString( "" ), StringKeys.decodeString( "" ) } );
		kindClassStrings.put( ViewKind.CHECKABLE, new String[] { StringKeys.decodeString( "" ), StringKeys.decodeString( "" ), StringKeys.decodeString( "" ) } );
		kindClassStrings.put( ViewKind.TOGGLE, new String[] { StringKeys.decodeString( "" ) } );
		kindClassStrings.put( ViewKind.SCROLL_CONTAINER, new String[] { StringKeys.decodeString( "" ) } );
		kindClassStrings.put( ViewKind.CONTENT, new String[] { StringKeys.decodeString( "" ), StringKeys.decodeString( "" ), StringKeys.decodeString( "" ) } );
		kindClassStrings.put( ViewKind.TEXT, new String[] { StringKeys.decodeString( "" ), StringKeys.decodeString( "" ), StringKeys.decodeString( "" ), StringKeys.decodeString( "" ), StringKeys.decodeString( "" ) } );
		kindClassStrings.put( ViewKind.PAGER, new String[] { StringKeys.decodeString( "" ), StringKeys.decodeString( "" ), StringKeys.decodeString( "" ) } );
		kindClassStrings.put( ViewKind.ACTION, new String[] { StringKeys.decodeString( "" ), StringKeys.decodeString( "" ) } );
		kindClassStrings.put( ViewKind.IMAGE, new String[] { StringKeys.decodeString( "" ) } );
		kindClassStrings.put( ViewKind.IMAGE_PAIR, new String[] { StringKeys.decodeString( "" ) } );
		kindClassStrings.put( ViewKind.VISIBLE_IMAGE, new String[] { StringKeys.decodeString( "" ) } );
		kindClassStrings.put( ViewKind.CONTAINER, new String[] { StringKeys.decodeString( "" ) } );

		for ( final ViewKind key : kindClassStrings.keySet() )
		{
			if ( !classesByKind.containsKey( key ) )
			{
				final List<Object> killistas = new ArrayList<Object>();
				for ( final String s : kindClassStrings.get( key ) )
				{
					// A missing class comes back as NoClass.class rather than null, and that value
					// is filtered out here.
					final Class<?> li = loadClassOrSentinel( s );
					if ( li != null && li != NoClass.class )
					{
						killistas.add( li );
					}
				}
				classesByKind.put( key, killistas );
			}
		}
	}

	/**
	 * Only ClassNotFoundException is turned into the NoClass sentinel; any other failure from
	 * Class.forName propagates.
	 */
	private static Class<?> loadClassOrSentinel( final String s )
	{
		try
		{
			return Class.forName( s );
		}
		catch ( final ClassNotFoundException e )
		{
			return NoClass.class;
		}
	}

	/**
	 * Content-class views under rootView, in pre-order, the root itself included.
	 */
	public static List<View> findContentViews( final View rootView )
	{
		return findAllMatching( rootView, contentClasses );
	}

	/**
	 * Returns null for null or empty input. Otherwise it rebuilds the shared lists, with unfocused
	 * views first and focused ones after, each group ordered by ascending window type. For
	 * example, an unfocused view in type 2 and a focused view in type 1 come out as [unfocused,
	 * focused].
	 */
	public static List<WeakReference<View>> collectVisibleViews( final Object[] viewsInWindow )
	{
		List<WeakReference<View>> collectedViews;

		if ( viewsInWindow == null || viewsInWindow.length == 0 )
		{
			collectedViews = null;
		}
		else
		{
			unfocusedViews.clear();
			focusedViews.clear();

			final HashMap<Integer, List<View>> viewsByWindow = groupViewsByWindowType( viewsInWindow );

			final Object[] windowTypes = viewsByWindow.keySet().toArray();
			// Sorting the Integer keys gives ascending window-type order, since HashMap keys come
			// in no fixed order.
			Arrays.sort( windowTypes );
			for ( final Object o : windowTypes )
			{
				final int windowType = (Integer) o;
				for ( final View view : viewsByWindow.get( o ) )
				{
					final boolean focused = view.hasWindowFocus() || windowType == defaultWindowType;
					WeakReference<View> viewWeakReference = new WeakReference<View>( view );
					( focused ? focusedViews : unfocusedViews ).add( viewWeakReference );
				}
			}

			// Focused views are appended after all unfocused ones, so they always sit at the end
			// of the returned list.
			unfocusedViews.addAll( focusedViews );
			collectedViews = unfocusedViewsView;
		}
		return collectedViews;
	}

	/**
	 * Skips views that are not shown, keys the rest by their tracked window's type or the default
	 * type, and keeps input order within each type.
	 */
	private static HashMap<Integer, List<View>> groupViewsByWindowType( final Object[] decorViews )
	{
		final HashMap<Integer, List<View>> vbyw = new HashMap<Integer, List<View>>();
		for ( final Object decorViewObject : decorViews )
		{
			final View view = (View) decorViewObject;
			if ( !view.isShown() )
			{
				continue;
			}
			final ViewInterceptor viewInterceptor = WindowTracker.getInstance().findHolder( view );
			int windowType = defaultWindowType;
			if ( viewInterceptor != null && viewInterceptor.getWindow() != null )
			{
				windowType = viewInterceptor.getWindow().getAttributes().type;
			}
			if ( !vbyw.containsKey( windowType ) )
			{
				vbyw.put( windowType, new ArrayList<View>() );
			}
			vbyw.get( windowType ).add( view );
		}
		return vbyw;
	}

	/**
	 * Keys for classesByKind, each naming a group of class names loaded in initKindMap.
	 */
	enum ViewKind
	{
		LIST_ROW, CHECKABLE, TOGGLE, SCROLL_CONTAINER, CONTENT, TEXT, PAGER, ACTION, IMAGE, IMAGE_PAIR, VISIBLE_IMAGE, CONTAINER
	}
}
