package com.cydador.go.baodian.content.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.ac_2;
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

import util.ImageLoader2;
import util.ImageLoaderConfig;
import util.RecyclerItemClickListener;

import java.io.IOException;

/**
 * A dialog fragment for choosing a problem of a section.
 * Activities that contain this fragment must implement the
 * {@link SectionSelectListener} interface.
 * Use the {@link SectionSelectFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SectionSelectFragment extends ac_2 {

    private static final String IMAGE_DIR = "images";
    SectionSelectListener listener;

    private ImageLoader2 imageLoader;


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     */
    public static SectionSelectFragment newInstance(Section section) {
        SectionSelectFragment fragment = new SectionSelectFragment();
        Bundle args = new Bundle();
        args.putParcelable("Section",section);
        fragment.g(args);
        return fragment;
    }
    @Override
    public void b(Bundle savedInstanceState) {
        super.b(savedInstanceState);
        a(1,0);

        // compute some default sizes
        int width = (int) (t().getDisplayMetrics().widthPixels / 4f);

        ImageLoaderConfig.ImageConfigBuilder builder = new ImageLoaderConfig.ImageConfigBuilder(r(), IMAGE_DIR);
        builder.setMemoryCachePercent(0.25f);
        imageLoader = new ImageLoader2(r(), width);
        imageLoader.addImageCache(r().j(), builder);

        imageLoader.setImageFadeIn(false);
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(t().getAssets().open("Problem/Loading.png"));
            imageLoader.setLoadingImage(bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // dim the underlying activity
        WindowManager.LayoutParams params = c().getWindow().getAttributes();
        params.dimAmount=0.5f;
        params.flags = params.flags | WindowManager.LayoutParams.FLAG_FULLSCREEN;
        params.flags = params.flags | WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.windowAnimations = params.windowAnimations | 0x7f0a00c3;
        c().getWindow().setAttributes(params);
        // inflate the dialog fragment
        View rootView = inflater.inflate(R.layout.fragment_section_select_dialog, container, false);
        ((RotateView) rootView.findViewById(R.id.close)).setOnClickListener(new DismissClickListener(this));
        Section section=n()!=null?(Section) n().getParcelable("Section"):null;
        RecyclerView recycler = (RecyclerView) rootView.findViewById(R.id.grid);
        recycler.setHasFixedSize(true);
        final GridLayoutManager layoutManager = new GridLayoutManager(r(), 3);
        recycler.setLayoutManager(layoutManager);
        recycler.setAdapter(new adapter.SectionGridAdapter(r(), section, imageLoader));
        recycler.a(new RecyclerItemClickListener(r(), new ItemSelectListener(this)));
        ((TextView)rootView.findViewById(R.id.title)).setText("题目选择 (共"+ SectionRangeReader.INSTANCE.getSectionLength(t(), section)+"题)");
        return rootView;
    }

    @Override
    public void d(Bundle savedInstanceState) {
        super.d(savedInstanceState);
        // scale the dialog
        int width = t().getDisplayMetrics().widthPixels;
        int height  = (int) (t().getDisplayMetrics().heightPixels * 2f/3f);
        c().getWindow().setLayout(width, height);
    }

    @Override
    public void K() {
        super.K();
        imageLoader.setPaused(false);
    }

    @Override
    public void L() {
        super.L();
        imageLoader.setPaused(true);
        imageLoader.flushCache();
    }

    @Override
    public void M() {
        super.M();
        imageLoader.closeCache();
    }

    @Override
    public void a(Activity activity) {
        super.a(activity);
        try {
            listener = (SectionSelectListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement onSelectListener");
        }
    }

    @Override
    public void g() {
        super.g();
        listener = null;
    }

    public interface SectionSelectListener {

        public void onSectionSelected(int number);
    }
}
