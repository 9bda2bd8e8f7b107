/*
 * Binds the views and click behavior of a video call screen in the AndroidAnnotations style.
 * onCreate installs this fragment's own OnViewChangedNotifier while the superclass runs.
 * onViewCreated later fires it, and onViewChanged then looks up the views in rootView and attaches
 * the listeners. The listeners switch the subscriber between fill and fit, mute the publisher's
 * audio, ask before ending the call and switch to the messages fragment, all through the host
 * VideoCallActivity held in controls. onDestroyView clears the view references until the next view
 * is created.
 */
package br.com.bradafen.gui;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.ui.handlers.DraggableTouchListener;

import br.com.bradafen.forms.PanelTouchListener;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.framework.utils.Utils_;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.mobilex.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.opentok.android.PublisherKit;
import com.opentok.android.SubscriberKit;

import java.util.HashMap;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VideoCallFragment
        extends app.ui.handlers.VideoCallFragment
        implements BeanHolder, HasViews, OnViewChangedListener {

    public static final int DEFAULT_VALUE;
    public View rootView;
    /**
     * Belongs to this fragment: it collects the listeners registered during onCreate and notifies
     * them from onViewCreated.
     */
    public final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    static {
        DEFAULT_VALUE = 0;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the global notifier it replaces, so it can be put back after
        // super.onCreate. Registrations made in between, including this fragment's own, go to
        // viewChangedNotifier_.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Utils_.getInstance_(getActivity(), this);
        super.onCreate(savedInstanceState);
        // Restoring the previous notifier keeps later components from registering with this
        // fragment.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle savedInstanceState) {
        // The superclass's view is used when it provides one; fragment_video_call is inflated only
        // when it returns null. rootView is kept so internalFindViewById can search it.
        View localLayoutView = super.onCreateView(paramLayoutInflater, paramViewGroup, savedInstanceState);
        if (localLayoutView == null) {
            localLayoutView = paramLayoutInflater.inflate(R.layout.fragment_video_call, paramViewGroup, false);
        }
        rootView = localLayoutView;
        return localLayoutView;
    }

    @Override
    public final void onDestroyView() {
        // The cleared fields are assigned again by onViewChanged the next time a view is created.
        super.onDestroyView();
        rootView = null;
        this.topBar = null;
        this.bottomBar = null;
        this.topControls = null;
        this.bottomControls = null;
        this.primaryButton = null;
        this.secondaryButton = null;
        this.statusText = null;
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // The field names do not follow the ids: topBar binds publisher_view, bottomBar binds
        // rl_main, and so on. Buttons are null-checked because a lookup returns null when an id is
        // missing.
        this.topBar = (RelativeLayout) hasViews.internalFindViewById(R.id.publisher_view);
        this.bottomBar = (RelativeLayout) hasViews.internalFindViewById(R.id.rl_main);
        this.topControls = (LinearLayout) hasViews.internalFindViewById(R.id.subscriber_view);
        this.bottomControls = (LinearLayout) hasViews.internalFindViewById(R.id.ll_controle);
        this.primaryButton = (FloatingActionButton) hasViews.internalFindViewById(R.id.fullscreen_call);
        this.secondaryButton = (FloatingActionButton) hasViews.internalFindViewById(R.id.mute_call);
        this.statusText = (TextViewPlus) hasViews.internalFindViewById(R.id.tvp_aguardando_convidado);
        View endCallView = hasViews.internalFindViewById(R.id.end_call);
        View startChatView = hasViews.internalFindViewById(R.id.start_chat);

        if (primaryButton != null) {
            primaryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View paramView) {
                    VideoCallFragment fragment = VideoCallFragment.this;
                    if (fragment.controls.subscriber != null) {
                        SubscriberKit subscriber;
                        String style;
                        // Example: on the first tap with fullscreen false, the button gets the
                        // enable color, the style is STYLE_VIDEO_FILL and fullscreen becomes true;
                        // the next tap sets the disable color and STYLE_VIDEO_FIT. Taps change
                        // nothing while there is no subscriber.
                        if (!fragment.fullscreen) {
                            fragment.primaryButton.setBackgroundTintList(ColorStateList.valueOf(fragment.getResources()
                                    .getColor(R.color.fb_enable_call)));
                            subscriber = fragment.controls.subscriber;
                            style = "STYLE_VIDEO_FILL";
                        } else {
                            fragment.primaryButton.setBackgroundTintList(ColorStateList.valueOf(fragment.getResources()
                                    .getColor(R.color.fb_disable_call)));
                            subscriber = fragment.controls.subscriber;
                            style = "STYLE_VIDEO_FIT";
                        }
                        subscriber.setStyle("STYLE_VIDEO_SCALE", style);
                        fragment.fullscreen ^= true;
                    }
                }

            });
        }

        if (secondaryButton != null) {
            secondaryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View paramView) {
                    VideoCallFragment fragment = VideoCallFragment.this;
                    PublisherKit publisher = fragment.controls.publisher;
                    if (publisher != null) {
                        // When not muted, the tap stops audio publishing and gives the button the
                        // enable color; the next tap restores audio. With no publisher, the tap
                        // does nothing and muted keeps its value.
                        if (!fragment.muted) {
                            fragment.secondaryButton.setBackgroundTintList(ColorStateList.valueOf(fragment.getResources()
                                    .getColor(R.color.fb_enable_call)));
                            fragment.controls.publisher.setPublishAudio(false);
                        } else {
                            publisher.setPublishAudio(true);
                            fragment.secondaryButton.setBackgroundTintList(ColorStateList.valueOf(fragment.getResources()
                                    .getColor(R.color.fb_disable_call)));
                        }
                        fragment.muted ^= true;
                    }
                }

            });
        }

        if (endCallView != null) {
            endCallView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View paramView) {
                    Fragment fragment = VideoCallFragment.this;
                    // Only shows a yes/no confirmation identified by "end__video_call"; the call
                    // itself is not ended here.
                    Utils.confimationMessage(fragment.getContext(), "end__video_call", "",
                            fragment.getString(R.string.msg_cancelar_chamada), fragment.getString(R.string.yes), null,
                            fragment.getString(R.string.no), true, false, null, "warning", "EA22");
                }

            });
        }

        if (startChatView != null) {
            startChatView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View paramView) {
                    // Hides the video fragment and shows the messages fragment in one transaction.
                    // chatContainer becomes visible at once, while commit() applies the
                    // transaction asynchronously.
                    VideoCallActivity activity = VideoCallFragment.this.controls;
                    FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
                    FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                    transaction.hide(activity.videoFragment);
                    transaction.show(activity.messagesFragment);
                    activity.chatContainer.setVisibility(View.VISIBLE);
                    transaction.commit();
                }

            });
        }

        // The listeners above read controls only at click time, so assigning it here is
        // early enough. The host must be a VideoCallActivity.
        this.controls = (VideoCallActivity) getActivity();

        // These two views are not null-checked, so the layout must contain rl_main and
        // publisher_view.
        bottomBar.setOnTouchListener(new PanelTouchListener(this, 1));
        topBar.setOnTouchListener(new DraggableTouchListener(this));
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // The superclass runs first, and then the notifier fires, so onViewChanged sees the
        // rootView set in onCreateView.
        super.onViewCreated(view, savedInstanceState);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public final <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView. The cast is unchecked, so a
        // wrong target type fails at the caller's assignment.
        return (rootView == null) ? null : (T) rootView.findViewById(id);
    }

    /**
     * Fragments built this way receive the argument bundle collected by the builder.
     */
    public static VideoCallFragmentBuilder builder() {
        return new VideoCallFragmentBuilder();
    }

    public static final class VideoCallFragmentBuilder extends FragmentBuilder<VideoCallFragmentBuilder, VideoCallFragment> {

        @Override
        public final VideoCallFragment build() {
            VideoCallFragment localVideoCallFragment = new VideoCallFragment();
            localVideoCallFragment.setArguments(args);
            return localVideoCallFragment;
        }

    }

    /**
     * Holds one bean per class: putBean with the same class replaces the earlier one, and getBean
     * returns null for a class never stored.
     */
    public final HashMap<Class<?>, Object> beanMap = new HashMap<Class<?>, Object>();

    @Override
    public final <T> void putBean(Class<T> paramClass, T paramT) {
        this.beanMap.put(paramClass, paramT);
    }

    @Override
    @SuppressWarnings("unchecked")
    public final <T> T getBean(Class<T> paramClass) {
        return (T) this.beanMap.get(paramClass);
    }

}
