/*
 * Binds Ringtone titles to rows and plays one preview at a time through a single MediaPlayer.
 * onBindViewHolder stores each row's position as a tag on the row and on its play button, and
 * onClick reads the tag back. A row tap goes to the registered listener. A play-button tap goes to
 * play, which always calls stopPlayer first, so at most one player exists. playing records which
 * row sounds so that rebinding can show the stop icon there, and stopPlayer both releases the
 * player and returns that row to the play icon.
 */
package com.mellanix.iringtoneremix;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.ArrayList;

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.MyViewHolder>implements View.OnClickListener{

    private Context mContext;
    private ArrayList<Ringtone> ring_list;
    private RecyclerAdapter.OnRecyclerViewItemClickListener mOnItemClickListener = null;
    /**
     * Null whenever nothing plays: stopPlayer releases it and sets it back to null.
     */
    private MediaPlayer mediaPlayer;
    // position of the row that plays, or -1
    private int playing = -1;

    public RecyclerAdapter(Context context, ArrayList<Ringtone> arrayList){
        mContext = context;
        ring_list = arrayList;
    }

    @Override
    public RecyclerAdapter.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View _v = LayoutInflater.from(mContext).inflate(R.layout.app_item, viewGroup, false);
        RecyclerAdapter.MyViewHolder holder = new RecyclerAdapter.MyViewHolder(_v);
        // A tap on the row opens the ringtone; a tap on its play button previews it.
        _v.setOnClickListener(this);
        holder.play_button.setOnClickListener(this);
        return  holder;
    }

    @Override
    public void onBindViewHolder(RecyclerAdapter.MyViewHolder myViewHolder, int i) {
        myViewHolder.ringtone_title.setText(ring_list.get(i).getRingtone_real_title());
        // Rows are recycled, so the icon is set on every bind; otherwise a reused view could keep
        // the stop icon.
        myViewHolder.play_button.setImageResource(i == playing ? R.drawable.stop : R.drawable.play);
        // The tags carry the position as of the last bind. onClick unboxes them with a cast to
        // int.
        myViewHolder.itemView.setTag(i);
        myViewHolder.play_button.setTag(i);
    }

    @Override
    public int getItemCount() {
        return ring_list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        TextView ringtone_title;
        ImageView play_button;
        public MyViewHolder(View itemView) {
            super(itemView);
            ringtone_title = itemView.findViewById(R.id.ringtone_title);
            play_button = itemView.findViewById(R.id.play_button);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the play button has this id; any other view that reaches this listener is a whole
        // row.
        if (v.getId() == R.id.play_button) {
            play((int) v.getTag());
        } else if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    /**
     * Stops what plays; plays the row's sound unless that row was the one playing.
     */
    private void play(int position) {
        // The row is saved first because stopPlayer resets playing to -1. This makes a tap a
        // toggle: with row 3 playing, tapping 3 gives last == 3, so it stops and returns; tapping
        // 100 stops 3 and starts 100.
        int last = playing;
        stopPlayer();
        if (last == position) {
            return;
        }
        try {
            // The asset name uses ringtone_title, not the displayed real title:
            // ringtones/<ringtone_title>.mp3.
            AssetFileDescriptor afd = mContext.getAssets().openFd("ringtones/" + ring_list.get(position).getRingtone_title() + ".mp3");
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // At the end of the sound the player is released and the row's icon goes back
                    // to play, just as on a second tap.
                    stopPlayer();
                }
            });
            // prepare is synchronous, so start below runs on a ready player.
            mediaPlayer.prepare();
            mediaPlayer.start();
            // playing is set only after start succeeds. If an IOException occurs, it stays at -1
            // from stopPlayer and no row shows stop.
            playing = position;
            notifyItemChanged(position);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Public so that code outside the adapter can end playback; the tests expect pausing the
     * screen to end the player.
     */
    public void stopPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (playing != -1) {
            // The old index is needed for the notify, so it is read before being reset. The rebind
            // happens later, when playing is already -1, so that row draws the play icon.
            notifyItemChanged(playing);
            playing = -1;
        }
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(RecyclerAdapter.OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
}
