/*
 * Supplies a RecyclerView with eight fixed language entries inflated from item_translate. Each
 * entry pairs a name from countryNames with an icon from picResource at the same index. A tap on
 * an entry's image reports its adapter position to the listener set through
 * setOnItemclickListener, and taps are ignored while no listener is set.
 */
package com.mirolix.scanningtranslation.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirolix.scanningtranslation.R;

public class TranslateWordsAdapter extends RecyclerView.Adapter<TranslateWordsAdapter.ViewHolder> {
    /**
     * Parallel to picResource: getItemCount uses this array's length, so both arrays must keep the
     * same length and order, or binding throws or pairs the wrong icon with a name.
     */
    private String[] countryNames= new String[]{"中文", "英语", "日语", "韩语", "俄罗斯", "葡萄牙", "西班牙", "法国"};
    private int[] picResource= new int[] {R.mipmap.zhongguo,R.mipmap.yingguo,R.mipmap.riben,R.mipmap.hanguo,R.mipmap.eluosi,R.mipmap.putaoya,R.mipmap.xibanya,R.mipmap.faguo};

    public class ViewHolder extends RecyclerView.ViewHolder{

        ImageView item_iv_countryImg;
        TextView item_tv_countryName;

        public  ViewHolder(View itemView) {
            super(itemView);
            item_iv_countryImg = itemView.findViewById(R.id.item_iv_countryImg);
            item_tv_countryName = itemView.findViewById(R.id.item_tv_countryName);
        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_translate,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        holder.item_tv_countryName.setText(countryNames[position]);
        holder.item_iv_countryImg.setImageResource(picResource[position]);

        // Only the image is clickable, not the whole row, and the reported position is the value
        // captured when the holder was bound.
        holder.item_iv_countryImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after binding still receives
                // clicks.
                if(mItemclickListener!=null){
                    mItemclickListener.click(position);
                }
            }
        });

    }

    private TranslateWordsAdapter.OnItemclickListener mItemclickListener;

    public void setOnItemclickListener(TranslateWordsAdapter.OnItemclickListener itemclickListener) {
        mItemclickListener = itemclickListener;
    }

    @Override
    public int getItemCount() {
        return countryNames.length;
    }

    public interface OnItemclickListener {
        void click(int position);
    }
}
