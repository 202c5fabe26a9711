package adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.view.View;

import common.ImageLoader;
import com.cydador.go.baodian.model.Section;

// TODO placeholder: replaced by the real adapter.
public class SectionGridAdapter extends RecyclerView.Adapter<SectionGridAdapter.Holder> {
    public SectionGridAdapter(Context context, Section section, ImageLoader imageLoader) {
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(new View(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View v) {
            super(v);
        }
    }
}
