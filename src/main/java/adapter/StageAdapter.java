package adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.view.View;

import common.ImageLoader;
import common.ItemClickListener;

// TODO placeholder: replaced by the real adapter.
public class StageAdapter extends RecyclerView.Adapter<StageAdapter.Holder> {
    public StageAdapter(Context context, ImageLoader imageLoader, ItemClickListener listener) {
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
