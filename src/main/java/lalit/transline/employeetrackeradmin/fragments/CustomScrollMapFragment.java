/*
 * Map fragment that reports touches on the map. onCreateView lays a transparent, full-size
 * TouchableWrapper over the map view. The wrapper calls the registered OnTouchListener on each
 * finger down and up, then lets the event continue to the map unchanged. setListener supplies the
 * callback that the wrapper calls.
 */
package lalit.transline.employeetrackeradmin.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.SupportMapFragment;

public class CustomScrollMapFragment extends SupportMapFragment {
    public OnTouchListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Added as the last child, the wrapper sits on top of the map's own views, so it sees each
        // touch first through dispatchTouchEvent.
        FrameLayout frameLayout = new TouchableWrapper(getActivity());
        frameLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        ((ViewGroup) view).addView(frameLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    public void setListener(OnTouchListener listener) {
        this.listener = listener;
    }

    public interface OnTouchListener {
        void onTouch();
    }


    public class TouchableWrapper extends FrameLayout {

        public TouchableWrapper(Context context) {
            super(context);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    CustomScrollMapFragment.this.listener.onTouch();
                    break;
                case MotionEvent.ACTION_UP:
                    CustomScrollMapFragment.this.listener.onTouch();
                    break;
            }
            // Returns the default result. The wrapper has no children and handles nothing itself,
            // so the touch passes through to the map beneath and the listener only observes it.
            return super.dispatchTouchEvent(event);
        }
    }
}
