/*
 * Shows a dialog of problem thumbnails for one Section in a three-column grid. newInstance stores
 * the Section in the arguments, and onCreateView reads it back to build the adapter and the title
 * count. onCreate prepares an ImageLoader that is handed to the adapter. The resume, pause and
 * destroy callbacks unpause, pause and stop, and release that loader in step with the dialog. The
 * host activity must implement SectionSelectListener, which is checked in onAttach and cleared in
 * onDetach.
 */
package com.cydador.go.baodian.content.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.cydador.go.baodian.content.view.RotateView;
import com.cydador.go.baodian.model.Section;
import com.cydador.go.baodian.model.SectionRangeReader;
import com.cydador.go.baodian.shengduan1.R;

import common.ImageCache;
import common.ImageLoader;
import util.RecyclerItemClickListener;

import java.io.IOException;
import java.io.InputStream;

/**
 * A dialog fragment for choosing a problem of a section.
 * Activities that contain this fragment must implement the
 * {@link SectionSelectListener} interface.
 * Use the {@link SectionSelectFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SectionSelectFragment extends DialogFragment {

    private static final String IMAGE_DIR = "images";
    /**
     * Set only while attached; null after onDetach.
     */
    SectionSelectListener listener;

    private ImageLoader imageLoader;


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     */
    public static SectionSelectFragment newInstance(Section section) {
        SectionSelectFragment fragment = new SectionSelectFragment();
        Bundle args = new Bundle();
        args.putParcelable("Section",section);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE,0);

        // compute some default sizes
        int width = (int) (getResources().getDisplayMetrics().widthPixels / 4f);

        // The cache is configured with the images directory and a 0.25 sample rate before init,
        // which receives this builder along with the activity's fragment manager.
        ImageCache.ImageConfigBuilder builder = new ImageCache.ImageConfigBuilder(getActivity(), IMAGE_DIR);
        builder.setSampleRate(0.25f);
        // Images are requested as squares a quarter of the screen width, so a 1080-pixel-wide
        // screen gives 270 by 270.
        imageLoader = new ImageLoader(getActivity(), width, width);
        imageLoader.init(getActivity().getSupportFragmentManager(), builder);

        imageLoader.setImageFadeIn(false);
        // If Loading.png is missing or unreadable, only the stack trace is printed and
        // setLoadingImage is never called; try-with-resources closes the stream either way.
        try (InputStream in = getResources().getAssets().open("Problem/Loading.png")) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            imageLoader.setLoadingImage(bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // dim the underlying activity
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        // Dims the content behind the dialog by half and adds the fullscreen flag. These attribute
        // changes take effect only once written back through setAttributes.
        params.dimAmount=0.5f;
        params.flags = params.flags | WindowManager.LayoutParams.FLAG_FULLSCREEN;
        params.flags = params.flags | WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.windowAnimations = 0x7f0a00c3;
        getDialog().getWindow().setAttributes(params);
        // inflate the dialog fragment
        View rootView = inflater.inflate(R.layout.fragment_section_select_dialog, container, false);
        ((RotateView) rootView.findViewById(R.id.close)).setOnClickListener(new DismissClickListener(this));
        // Without arguments the section is null, and that null is still passed to the adapter and
        // to the length lookup in the title.
        Section section=getArguments()!=null?getArguments().getParcelable("Section"):null;
        RecyclerView recycler = (RecyclerView) rootView.findViewById(R.id.grid);
        recycler.setHasFixedSize(true);
        recycler.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recycler.setAdapter(new adapter.SectionGridAdapter(getActivity(), section, imageLoader));
        // Taps reach ItemSelectListener, which holds this fragment, through
        // RecyclerItemClickListener.
        recycler.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new ItemSelectListener(this)));
        ((TextView)rootView.findViewById(R.id.title)).setText("题目选择 (共"+ SectionRangeReader.INSTANCE.getSectionLength(getResources(), section)+"题)");
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // scale the dialog
        int width = getResources().getDisplayMetrics().widthPixels;
        int height  = (int) (getResources().getDisplayMetrics().heightPixels * 2f/3f);
        // Uses the full screen width and two thirds of the height, so a 1920-pixel-tall display
        // gives a 1280-pixel-tall dialog.
        getDialog().getWindow().setLayout(width, height);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Undoes the pause set in onPause so loading continues.
        imageLoader.setPaused(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing and stopping keep the loader idle while the dialog is in the background;
        // onDestroy later releases it for good.
        imageLoader.setPaused(true);
        imageLoader.stop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        imageLoader.release();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast fails at attach time and is rethrown with the activity's name, not later
            // when a section is chosen.
            listener = (SectionSelectListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement onSelectListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    public interface SectionSelectListener {

        /**
         * Called on the host with the chosen problem number.
         */
        public void onSectionSelected(int number);
    }
}
