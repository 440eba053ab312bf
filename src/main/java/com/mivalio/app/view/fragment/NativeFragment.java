/*
 * Shows one image loaded from a URL, picking Glide's GIF decoder when the URL ends in a GIF
 * extension. newInstance packs the URL and two more values into the argument Bundle, onCreate
 * unpacks them into fields, and onCreateView inflates the layout and starts the load into img_vv.
 * Each lifecycle override wraps its superclass call in NBS instrumentation hooks that report the
 * fragment's class name, so the begin and end hooks must stay on either side of the super call.
 */
package com.mivalio.app.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.mivalio.app.R;

@NBSInstrumented
public class NativeFragment extends Fragment {

    /**
     * Bundle keys shared by newInstance and onCreate; renaming one side alone loses that value.
     */
    private static final String ARG_URL_IMG = "ARG_PARAM1";
    private static final String ARG_IS_TIAO = "ARG_PARAM2";
    private static final String ARG_IM_STATE = "Im_state";

    public NBSTraceUnit _nbs_trace;

    private String url_img;
    /**
     * Stays false when the argument is missing, matching the default used in onCreate.
     */
    private boolean is_tiao=false;
    private int Im_state;

    private ImageView img_vv;

    /**
     * The fragment is meant to be built here. Android recreates fragments with the no-argument
     * constructor and restores only the arguments Bundle, so values stored here survive recreation
     * and constructor fields would not.
     */
    public static NativeFragment newInstance(String url_img,boolean is_tiao,int Im_state) {
        NativeFragment fragment = new NativeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL_IMG, url_img);
        args.putBoolean(ARG_IS_TIAO, is_tiao);
        args.putInt(ARG_IM_STATE,Im_state);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the whole create step is measured.
        NBSTraceEngine.startTracingInFragment(this.getClass().getName());
        super.onCreate(savedInstanceState);
        // getArguments is null when the fragment was not built through newInstance; the fields
        // then keep their defaults and url_img stays null.
        if (getArguments() != null) {
            url_img= getArguments().getString(ARG_URL_IMG);
            is_tiao=getArguments().getBoolean(ARG_IS_TIAO,false);
            Im_state=getArguments().getInt(ARG_IM_STATE,0);
        }
        NBSFragmentSession.fragmentOnCreateEnd(this.getClass().getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this.getClass().getName(), "com.mivalio.app.view.fragment.NativeFragment", container);
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_native, container, false);
        img_vv=view.findViewById(R.id.img_vv);
        // url_img must be non-null here. endsWith is case-sensitive, so "a.GIF" takes the GIF
        // branch and "a.Gif" takes the plain branch.
        if(!url_img.endsWith(".gif")&&!url_img.endsWith(".GIF")){ //普通
            // Glide.with(getActivity()) ties the request to the activity lifecycle;
            // DiskCacheStrategy.ALL caches both the original and the decoded image.
            Glide.with(getActivity()).
                    load(url_img).
                    apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).
                    into(img_vv);
        }else { //gif方式
            // asGif makes Glide decode an animated GIF, so a non-GIF file behind such a URL fails
            // to load.
            Glide.with(getActivity()).asGif().
                    load(url_img).
                    apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).
                    into(img_vv);
        }
        NBSFragmentSession.fragmentOnCreateViewEnd(this.getClass().getName(), "com.mivalio.app.view.fragment.NativeFragment");
        return view;
    }

    @Override
    public void onPause() {
        // The pause is reported with the current visibility before the superclass runs.
        NBSFragmentSession.getInstance().fragmentSessionPause(this.getClass().getName(), this.isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(this.getClass().getName(), "com.mivalio.app.view.fragment.NativeFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(), "com.mivalio.app.view.fragment.NativeFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName(), "com.mivalio.app.view.fragment.NativeFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this.getClass().getName(), "com.mivalio.app.view.fragment.NativeFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The visibility hint is reported before the superclass records it.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, this.getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
