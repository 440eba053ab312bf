/*
 * Binds a mixed feed of nearby entries into one inflated card layout, switching among three
 * sub-layouts inside each card: a lost-pet card at position 0, a post card when an entry has no
 * user list, and a card of up to four users with follow buttons otherwise. The host passes the
 * first list to the constructor and later replaces it through notifyData, which also recomputes
 * the shared card width and the per-position height list. mCardWidth sizes the lost-pet card, and
 * the 6/3 dp margins from setViewMargins set each card's side spacing by even or odd position.
 * Like and follow taps go to an optional OnItemAdapterClickListener with the bound position, while
 * taps on the lost-pet card, a post card or a user slot start an activity directly.
 */
package com.mivalio.app.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.base.lib.model.NearbyPostsEntity;
import com.base.lib.model.NearbyUserEntity;
import com.base.lib.model.PetLostListEntity;
import com.base.lib.model.ShortVideoEntity;
import com.base.lib.utils.DensityUtil;
import com.base.lib.view.res.AdvancedAdapter;
import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.mivalio.app.R;
import com.mivalio.app.utils.TimeUtil;
import com.mivalio.app.view.activity.home.DynamicDetailsActivity;
import com.mivalio.app.view.activity.home.HomeHisActivity;
import com.mivalio.app.view.activity.home.SeekPetsActivity;
import com.shehuan.niv.NiceImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Each branch of onBindAdvanceViewHolder sets the visibility of all three sub-layouts, because
 * holders are recycled and a sub-layout left visible by an earlier binding would otherwise show
 * through.
 */
public class NearListAdapter extends AdvancedAdapter<NearListAdapter.ViewHolder, NearbyPostsEntity> {

    /**
     * Context used to inflate items, load images with Glide, resolve colors and start activities;
     * it is held for the adapter's whole lifetime.
     */
    private Context mContext;

    /**
     * The adapter's own copy of the entries, filled in the constructor and replaced in place by
     * notifyData, so changes to the caller's list do not reach the bound data until then.
     */
    private List<NearbyPostsEntity> mListDate;

    /**
     * Optional; the like and follow click handlers check it for null and do nothing when no
     * listener is set.
     */
    private OnItemAdapterClickListener mListener;

    //item的高度
    private List<Integer> mCardHeight;

    //宽度
    double mCardWidth;

    /**
     * Replaces any earlier listener; passing null turns off the like and follow callbacks but not
     * the activity launches built into the adapter.
     */
    public void setOnItemAdapterClickListener(OnItemAdapterClickListener onItemAdapterClickListener) {
        mListener = onItemAdapterClickListener;
    }

    /**
     * Returns 0 while the list is null, otherwise one card per entry, with the lost-pet card
     * counted as entry 0.
     */
    @Override
    public int getItemCount() {
        return mListDate != null ? mListDate.size() : 0;
    }

    /**
     * Copies the given list, so a null argument throws from addAll. Card width is half the screen
     * width after 18dp is removed: if the screen is 1080 px wide and 18dp converts to 54 px, the
     * width is (1080 - 54) / 2 = 513.0. The height list starts empty here and is only filled by
     * notifyData.
     */
    public NearListAdapter(Context mContext, List<NearbyPostsEntity> date) {
        this.mContext = mContext;
        mListDate = new ArrayList<>();
        mListDate.addAll(date);
        mCardWidth = (DensityUtil.getScreenWidth(mContext) - DensityUtil.dp2px(mContext, 18)) / 2.0;
        mCardHeight = new ArrayList<>();
    }

    /**
     * Chooses the card kind from the position and the entry's content, binds it, then sets the
     * side margins. Position 0 always shows the lost-pet sub-layout; other positions show the post
     * sub-layout when the entry's getList() is null or empty and the user sub-layout otherwise.
     */
    @Override
    public void onBindAdvanceViewHolder(ViewHolder holder, final int position) {
        // With no entries nothing is bound, not even the margins.
        if (mListDate.size() == 0) return;
        // Entry 0 carries the lost-pet list; the first element of its getLostList() fills the
        // card.
        if (position == 0) {
            if (mListDate.get(0) != null) {
                PetLostListEntity lostListEntity = (PetLostListEntity) mListDate.get(position).getLostList().get(0);
                holder.lostPetsName.setText("名字：" + lostListEntity.getName());
                // created_at is read with the pattern yyyy-MM-dd HH:mm:ss and written back with
                // only the yyyy-MM-dd part, so the card shows the day without the time.
                String drawTime = TimeUtil.timeToStr(
                        TimeUtil.getTime(lostListEntity.getCreated_at(), "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd");
                // Builds the sentence 于<day>在<city>走丢 from the formatted day and the owner's city.
                holder.lostPetsAddress.setText("于" + drawTime + "在" + lostListEntity.getUser_city() + "走丢");
            } else {
                holder.lostPetsName.setText("");
                holder.lostPetsAddress.setText("");
            }

            // The other two sub-layouts are hidden first because the recycled holder may have
            // shown either of them.
            holder.nearPage.setVisibility(View.GONE);
            holder.activePage.setVisibility(View.GONE);
            holder.losePage.setVisibility(View.VISIBLE);

            // Tapping the lost-pet card opens SeekPetsActivity with no extras.
            holder.losePage.setOnClickListener(v -> {
                mContext.startActivity(new Intent(mContext, SeekPetsActivity.class));
            });
            // The lost-pet card gets a fixed size from mCardWidth rather than a height from
            // mCardHeight.
            setLoseAndActiveHeight(holder.losePage, position);
        } else {

            // A null entry at a later position binds nothing, so its sub-layout visibility stays
            // as the recycled holder left it.
            if (mListDate.get(position) != null) {
                // An entry without a user list is a post; an entry with at least one user becomes
                // the user card.
                if (mListDate.get(position).getList() == null || mListDate.get(position).getList().size() == 0) {
                    holder.nearPage.setVisibility(View.VISIBLE);
                    holder.losePage.setVisibility(View.GONE);
                    holder.activePage.setVisibility(View.GONE);
                    //附近页面
                    NearbyPostsEntity data = mListDate.get(position);

                    // The first image is the cover; with no images the Glide request is cleared so
                    // the holder does not keep a recycled post's picture.
                    if (data.getImgs() != null && data.getImgs().size() != 0) {
                        Glide.with(mContext).load(data.getImgs().get(0)).into(holder.image);
                    } else {
                        Glide.with(mContext).clear(holder.image);
                    }

                    Glide.with(mContext).load(data.getUser_avatar()).into(holder.userHead);
                    holder.nearDes.setText(data.getDesc());
                    holder.userName.setText(data.getUser_name());
                    holder.likeNumber.setText(data.getLike_num());
                    // is_like "0" selects the plain heart icon; any other value selects the red
                    // one.
                    holder.like.setImageResource(data.getIs_like().equals("0") ? R.mipmap.ic_dynamic_like : R.mipmap.ic_dynamic_like_red);
                    // The callback gets the position captured at bind time; the host tells a like
                    // tap from a follow tap by the view it receives.
                    holder.like.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            NBSActionInstrumentation.onClickEventEnter(view, this);
                            if(mListener != null) {
                                mListener.onClick(view, position);
                            }
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                    // Opening a post sends its id together with every video entry of the whole
                    // list, in list order.
                    holder.nearPage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            NBSActionInstrumentation.onClickEventEnter(view, this);
                            // 收集列表中所有视频动态，传给详情页
                            ArrayList<ShortVideoEntity> video_list = new ArrayList<>();
                            // Only entries with a non-null id and type "2" are copied; if entries
                            // 2 and 5 pass this test, the extra holds two ShortVideoEntity objects
                            // in that order.
                            for (int j = 0; j < mListDate.size(); j++) {
                                if (mListDate.get(j) != null && mListDate.get(j).getId() != null && mListDate.get(j).getType().equals("2")) {
                                    // Copies the fields the detail screen receives from the feed
                                    // entry: description, post and user ids, avatar, user name,
                                    // uuid and video.
                                    ShortVideoEntity shortVideoEntity = new ShortVideoEntity();
                                    shortVideoEntity.setDesc(mListDate.get(j).getDesc());
                                    shortVideoEntity.setId(mListDate.get(j).getId());
                                    shortVideoEntity.setUser_avatar(mListDate.get(j).getUser_avatar());
                                    shortVideoEntity.setUser_id(mListDate.get(j).getUser_id());
                                    shortVideoEntity.setUser_name(mListDate.get(j).getUser_name());
                                    shortVideoEntity.setUuid(mListDate.get(j).getUuid());
                                    shortVideoEntity.setVideo(mListDate.get(j).getVideo());
                                    video_list.add(shortVideoEntity);
                                }
                            }
                            // dynamicId is the tapped post's id; videoGridInfo carries the list
                            // built above.
                            mContext.startActivity(new Intent(mContext, DynamicDetailsActivity.class)
                                    .putExtra("dynamicId", mListDate.get(position).getId())
                                    .putExtra("videoGridInfo", video_list));
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                } else {
                    holder.nearPage.setVisibility(View.GONE);
                    holder.losePage.setVisibility(View.GONE);
                    holder.activePage.setVisibility(View.VISIBLE);

                    // Only the first four users are bound; the loop's branches stop at index 3 and
                    // later users are skipped.
                    List<NearbyUserEntity> activeUsers = mListDate.get(position).getList();

                    for (int i = 0; i < activeUsers.size(); i++) {
                        // Each index writes to its own fixed slot of views, numbered 1 to 4.
                        if (i == 0) {
                            holder.redUserName1.setText(activeUsers.get(i).getName());
                            Glide.with(mContext).load(activeUsers.get(i).getAvatar()).into(holder.redUserHead1);
                            // initActivePage styles the button for relation 0, 1 or any other
                            // value; the checks below then restyle some of these cases.
                            initActivePage(activeUsers.get(i).getRelation(), holder.redOpe1, holder.redOpeIcon1, holder.redOpeName1);

                            // Any relation other than -1 and 1 ends with the followed style and
                            // the color_999999 text; a value such as 2, which initActivePage
                            // styles as not followed, is shown as followed here. Relation 1 keeps
                            // the mutual style from initActivePage.
                            if (activeUsers.get(i).getRelation() != -1 && activeUsers.get(i).getRelation() != 1) {//已经关注
                                holder.redOpeIcon1.setImageResource(R.mipmap.ic_followed);
                                holder.redOpeName1.setText("已关注");
                                holder.redOpeName1.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));
                                holder.redOpe1.setBackgroundResource(R.drawable.base_frame_1_999999_round_4_ffffff);
                            } else if (activeUsers.get(i).getRelation() == -1) {//未关注
                                holder.redOpeIcon1.setImageResource(R.mipmap.ic_add_follwe);
                                holder.redOpeName1.setText("关注");
                                holder.redOpeName1.setTextColor(ContextCompat.getColor(mContext, R.color.color_2a496b));
                                holder.redOpe1.setBackgroundResource(R.drawable.base_frame_1_2a496b_round_4_ffffff);
                            }
                            // The follow button reports the card's position, not the user's index,
                            // so the listener must work out from the view which slot was tapped.
                            holder.redOpe1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    NBSActionInstrumentation.onClickEventEnter(view, this);
                                    if(mListener != null) {
                                        mListener.onClick(view, position);
                                    }
                                    NBSActionInstrumentation.onClickEventExit();
                                }
                            });
                            // Copy of i so the anonymous class can capture it; the loop variable
                            // itself keeps changing.
                            int finalI = i;
                            // The user is looked up again at click time through mListDate, so a
                            // notifyData after binding changes which user id is sent.
                            holder.nearbyUser1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    NBSActionInstrumentation.onClickEventEnter(view, this);
                                    mContext.startActivity(new Intent(mContext, HomeHisActivity.class)
                                            .putExtra("userId", mListDate.get(position).getList().get(finalI).getUser_id()));
                                    NBSActionInstrumentation.onClickEventExit();
                                }
                            });
                        } else if (i == 1) {
                            // Slot 2 repeats the slot 1 binding for the second user.
                            holder.redUserName2.setText(activeUsers.get(i).getName());
                            Glide.with(mContext).load(activeUsers.get(i).getAvatar()).into(holder.redUserHead2);
                            initActivePage(activeUsers.get(i).getRelation(), holder.redOpe2, holder.redOpeIcon2, holder.redOpeName2);

                            if (activeUsers.get(i).getRelation() != -1 && activeUsers.get(i).getRelation() != 1) {//已经关注
                                holder.redOpeIcon2.setImageResource(R.mipmap.ic_followed);
                                holder.redOpeName2.setText("已关注");
                                holder.redOpeName2.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));
                                holder.redOpe2.setBackgroundResource(R.drawable.base_frame_1_999999_round_4_ffffff);
                            } else if (activeUsers.get(i).getRelation() == -1) {//未关注
                                holder.redOpeIcon2.setImageResource(R.mipmap.ic_add_follwe);
                                holder.redOpeName2.setText("关注");
                                holder.redOpeName2.setTextColor(ContextCompat.getColor(mContext, R.color.color_2a496b));
                                holder.redOpe2.setBackgroundResource(R.drawable.base_frame_1_2a496b_round_4_ffffff);
                            }
                            holder.redOpe2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    NBSActionInstrumentation.onClickEventEnter(view, this);
                                    if(mListener != null) {
                                        mListener.onClick(view, position);
                                    }
                                    NBSActionInstrumentation.onClickEventExit();
                                }
                            });
                            int finalI = i;
                            holder.nearbyUser2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    NBSActionInstrumentation.onClickEventEnter(view, this);
                                    mContext.startActivity(new Intent(mContext, HomeHisActivity.class)
                                            .putExtra("userId", mListDate.get(position).getList().get(finalI).getUser_id()));
                                    NBSActionInstrumentation.onClickEventExit();
                                }
                            });
                        } else if (i == 2) {
                            // Slot 3 repeats the same binding for the third user.
                            holder.redUserName3.setText(activeUsers.get(i).getName());
                            Glide.with(mContext).load(activeUsers.get(i).getAvatar()).into(holder.redUserHead3);
                            initActivePage(activeUsers.get(i).getRelation(), holder.redOpe3, holder.redOpeIcon3, holder.redOpeName3);

                            if (activeUsers.get(i).getRelation() != -1 && activeUsers.get(i).getRelation() != 1) {//已经关注
                                holder.redOpeIcon3.setImageResource(R.mipmap.ic_followed);
                                holder.redOpeName3.setText("已关注");
                                holder.redOpeName3.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));
                                holder.redOpe3.setBackgroundResource(R.drawable.base_frame_1_999999_round_4_ffffff);
                            } else if (activeUsers.get(i).getRelation() == -1) {//未关注
                                holder.redOpeIcon3.setImageResource(R.mipmap.ic_add_follwe);
                                holder.redOpeName3.setText("关注");
                                holder.redOpeName3.setTextColor(ContextCompat.getColor(mContext, R.color.color_2a496b));
                                holder.redOpe3.setBackgroundResource(R.drawable.base_frame_1_2a496b_round_4_ffffff);
                            }

                            holder.redOpe3.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    NBSActionInstrumentation.onClickEventEnter(view, this);
                                    if(mListener != null) {
                                        mListener.onClick(view, position);
                                    }
                                    NBSActionInstrumentation.onClickEventExit();
                                }
                            });
                            int finalI = i;
                            holder.nearbyUser3.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    NBSActionInstrumentation.onClickEventEnter(view, this);
                                    mContext.startActivity(new Intent(mContext, HomeHisActivity.class)
                                            .putExtra("userId", mListDate.get(position).getList().get(finalI).getUser_id()));
                                    NBSActionInstrumentation.onClickEventExit();
                                }
                            });
                        } else if (i == 3) {
                            // Slot 4 repeats the same binding for the fourth user.
                            holder.redUserName4.setText(activeUsers.get(i).getName());
                            Glide.with(mContext).load(activeUsers.get(i).getAvatar()).into(holder.redUserHead4);
                            initActivePage(activeUsers.get(i).getRelation(), holder.redOpe4, holder.redOpeIcon4, holder.redOpeName4);

                            if (activeUsers.get(i).getRelation() != -1 && activeUsers.get(i).getRelation() != 1) {//已经关注
                                holder.redOpeIcon4.setImageResource(R.mipmap.ic_followed);
                                holder.redOpeName4.setText("已关注");
                                holder.redOpeName4.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));
                                holder.redOpe4.setBackgroundResource(R.drawable.base_frame_1_999999_round_4_ffffff);
                            } else if (activeUsers.get(i).getRelation() == -1) {//未关注
                                holder.redOpeIcon4.setImageResource(R.mipmap.ic_add_follwe);
                                holder.redOpeName4.setText("关注");
                                holder.redOpeName4.setTextColor(ContextCompat.getColor(mContext, R.color.color_2a496b));
                                holder.redOpe4.setBackgroundResource(R.drawable.base_frame_1_2a496b_round_4_ffffff);
                            }
                            holder.redOpe4.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    NBSActionInstrumentation.onClickEventEnter(view, this);
                                    if(mListener != null) {
                                        mListener.onClick(view, position);
                                    }
                                    NBSActionInstrumentation.onClickEventExit();
                                }
                            });
                            int finalI = i;
                            holder.nearbyUser4.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    NBSActionInstrumentation.onClickEventEnter(view, this);
                                    mContext.startActivity(new Intent(mContext, HomeHisActivity.class)
                                            .putExtra("userId", mListDate.get(position).getList().get(finalI).getUser_id()));
                                    NBSActionInstrumentation.onClickEventExit();
                                }
                            });
                        }
                    }

                    // Shows as many slots as there are users, from 1 to 4. A list longer than four
                    // leaves slot visibility as the recycled holder had it; the list cannot be
                    // empty here because the empty case took the post branch.
                    switch (activeUsers.size()) {
                        case 1:
                            holder.nearbyUser1.setVisibility(View.VISIBLE);
                            holder.nearbyUser2.setVisibility(View.GONE);
                            holder.nearbyUser3.setVisibility(View.GONE);
                            holder.nearbyUser4.setVisibility(View.GONE);
                            break;
                        case 2:
                            holder.nearbyUser1.setVisibility(View.VISIBLE);
                            holder.nearbyUser2.setVisibility(View.VISIBLE);
                            holder.nearbyUser3.setVisibility(View.GONE);
                            holder.nearbyUser4.setVisibility(View.GONE);
                            break;
                        case 3:
                            holder.nearbyUser1.setVisibility(View.VISIBLE);
                            holder.nearbyUser2.setVisibility(View.VISIBLE);
                            holder.nearbyUser3.setVisibility(View.VISIBLE);
                            holder.nearbyUser4.setVisibility(View.GONE);
                            break;
                        case 4:
                            holder.nearbyUser1.setVisibility(View.VISIBLE);
                            holder.nearbyUser2.setVisibility(View.VISIBLE);
                            holder.nearbyUser3.setVisibility(View.VISIBLE);
                            holder.nearbyUser4.setVisibility(View.VISIBLE);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        // Runs for every position once there is at least one entry, including null entries.
        setViewMargins(holder.cardView, position);
    }

    /**
     * Every view type inflates the same item layout; the sub-layouts inside it are switched at
     * bind time.
     */
    @Override
    public RecyclerView.ViewHolder onCreateAdvanceViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the RecyclerView adds the view itself, while the parent still
        // supplies its layout params.
        return new ViewHolder((LayoutInflater.from(mContext).inflate(R.layout.item_near_view, parent, false)));
    }

    /**
     * Holds the views of all three sub-layouts at once, looked up once per inflation.
     */
    class ViewHolder extends AdvancedAdapter.ViewHolder {

        /**
         * Outer card whose RecyclerView layout params receive the side margins.
         */
        LinearLayout cardView;
        RelativeLayout cardNear;
        SimpleDraweeView image;
        CircleImageView userHead;
        TextView nearDes;
        TextView userName;
        TextView likeNumber;
        ImageView like;

        /**
         * Post sub-layout that contains the post views above.
         */
        LinearLayout nearPage;

        /**
         * Lost-pet sub-layout, sized by setLoseAndActiveHeight.
         */
        RelativeLayout losePage;
        NiceImageView lostPetsImg;
        TextView lostPetsName;
        TextView lostPetsAddress;


        /**
         * User sub-layout with four slots, each made of an avatar, a name, a follow button, its
         * icon and its label.
         */
        LinearLayout activePage;
        CircleImageView redUserHead1;
        CircleImageView redUserHead2;
        CircleImageView redUserHead3;
        CircleImageView redUserHead4;
        TextView redUserName1;
        TextView redUserName2;
        TextView redUserName3;
        TextView redUserName4;

        /**
         * Follow buttons, whose background drawable changes with the follow relation.
         */
        RelativeLayout redOpe1;
        RelativeLayout redOpe2;
        RelativeLayout redOpe3;
        RelativeLayout redOpe4;

        TextView redOpeName1;
        TextView redOpeName2;
        TextView redOpeName3;
        TextView redOpeName4;

        /**
         * Slot containers; their visibility follows the number of users and their taps open that
         * user's page.
         */
        LinearLayout nearbyUser1;
        LinearLayout nearbyUser2;
        LinearLayout nearbyUser3;
        LinearLayout nearbyUser4;

        ImageView redOpeIcon1;
        ImageView redOpeIcon2;
        ImageView redOpeIcon3;
        ImageView redOpeIcon4;

        /**
         * Looks up each view by id in item_near_view; a missing id leaves that field null.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.card_view);
            cardNear = itemView.findViewById(R.id.card_near);
            image = itemView.findViewById(R.id.image);
            userHead = itemView.findViewById(R.id.user_head);
            nearDes = itemView.findViewById(R.id.near_des);
            userName = itemView.findViewById(R.id.user_name);
            like = itemView.findViewById(R.id.like);
            likeNumber = itemView.findViewById(R.id.like_number);

            nearPage = itemView.findViewById(R.id.near_page);

            losePage = itemView.findViewById(R.id.lose_page);
            lostPetsImg = itemView.findViewById(R.id.lost_pets_img);
            lostPetsName = itemView.findViewById(R.id.lost_pets_name);
            lostPetsAddress = itemView.findViewById(R.id.lost_pets_address);

            activePage = itemView.findViewById(R.id.active_page);
            redUserHead1 = itemView.findViewById(R.id.user_head_1);
            redUserHead2 = itemView.findViewById(R.id.user_head_2);
            redUserHead3 = itemView.findViewById(R.id.user_head_3);
            redUserHead4 = itemView.findViewById(R.id.user_head_4);
            redUserName1 = itemView.findViewById(R.id.user_name_1);
            redUserName2 = itemView.findViewById(R.id.user_name_2);
            redUserName3 = itemView.findViewById(R.id.user_name_3);
            redUserName4 = itemView.findViewById(R.id.user_name_4);
            redOpe1 = itemView.findViewById(R.id.ope_button_1);
            redOpe2 = itemView.findViewById(R.id.ope_button_2);
            redOpe3 = itemView.findViewById(R.id.ope_button_3);
            redOpe4 = itemView.findViewById(R.id.ope_button_4);
            redOpeIcon1 = itemView.findViewById(R.id.ope_icon_1);
            redOpeIcon2 = itemView.findViewById(R.id.ope_icon_2);
            redOpeIcon3 = itemView.findViewById(R.id.ope_icon_3);
            redOpeIcon4 = itemView.findViewById(R.id.ope_icon_4);

            redOpeName1 = itemView.findViewById(R.id.ope_name_1);
            redOpeName2 = itemView.findViewById(R.id.ope_name_2);
            redOpeName3 = itemView.findViewById(R.id.ope_name_3);
            redOpeName4 = itemView.findViewById(R.id.ope_name_4);
            nearbyUser1 = itemView.findViewById(R.id.nearby_user_1);
            nearbyUser2 = itemView.findViewById(R.id.nearby_user_2);
            nearbyUser3 = itemView.findViewById(R.id.nearby_user_3);
            nearbyUser4 = itemView.findViewById(R.id.nearby_user_4);

        }

        /**
         * Offsets getAdapterPosition() by getmHeaderViews() to give a position into this adapter's
         * own entries.
         */
        @Override
        public int getAdpPosition() {
            return getAdapterPosition() - getmHeaderViews();
        }
    }

    /**
     * Maps the relation code onto label, text color, icon and background: 0 is followed, 1 is
     * mutual, and every other value, -1 included, falls to the follow style with #2A496B text.
     */
    public void initActivePage(int relation, RelativeLayout layout, ImageView icon, TextView title) {
        switch (relation) {
            case 0://已经关注
                title.setText("已关注");
                title.setTextColor(ContextCompat.getColor(mContext, R.color.deep_gray));
                icon.setImageResource(R.mipmap.ic_followed);
                layout.setBackgroundResource(R.drawable.base_frame_1_999999_round_4_ffffff);
                break;
            case 1://互相关注
                title.setText("互相关注");
                title.setTextColor(ContextCompat.getColor(mContext, R.color.deep_gray));
                icon.setImageResource(R.mipmap.ic_each);
                layout.setBackgroundResource(R.drawable.base_round_4_f1f4f8);
                break;
            default:
                title.setText("关注");
                title.setTextColor(Color.parseColor("#2A496B"));
                icon.setImageResource(R.mipmap.ic_add_follwe);
                layout.setBackgroundResource(R.drawable.base_frame_1_2a496b_round_4_ffffff);
                break;
        }
    }

    /**
     * 设置走失卡片的宽高
     */
    public void setLoseAndActiveHeight(View view, int position) {
        // The cast requires the lost-pet sub-layout's parent in item_near_view to be a
        // LinearLayout; another parent type throws ClassCastException.
        final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
        lp.width = (int) (mCardWidth);
        // Height is the width divided by 0.714..., about 1.4 times the width; a width of 513.0
        // gives 718 after truncation.
        lp.height = (int) (mCardWidth / 0.7142857142857143);
        view.setLayoutParams(lp);
    }

    /**
     * 设置附近图片的宽高
     */
    public void setImageHeight(View view, int position) {
        // Takes the height from mCardHeight, so notifyData must have filled the list up to this
        // position first; before that the list is empty and get throws IndexOutOfBoundsException.
        final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
        lp.width = (int) mCardWidth;
        lp.height = mCardHeight.get(position);
        view.setLayoutParams(lp);
    }

    /**
     * 设置卡片的边距
     */
    public void setViewMargins(View view, int position) {
        // Even positions take 6dp on the left and 3dp on the right, odd positions the reverse,
        // with 6dp below and none above.
        final RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        // The left and right margins of one even and one odd card add up to 18dp, the amount
        // removed from the screen width before halving it for mCardWidth.
        if (position % 2 == 0) {
            lp.setMargins(DensityUtil.dp2px(mContext, 6), 0, DensityUtil.dp2px(mContext, 3), DensityUtil.dp2px(mContext, 6));
        } else {
            lp.setMargins(DensityUtil.dp2px(mContext, 3), 0, DensityUtil.dp2px(mContext, 6), DensityUtil.dp2px(mContext, 6));
        }
        view.setLayoutParams(lp);
    }

    /**
     * Replaces the entries in place, recomputes the width, rebuilds one height per entry, then
     * redraws the whole list.
     */
    public void notifyData(List<NearbyPostsEntity> datas) {
        this.mListDate.clear();
        this.mListDate.addAll(datas);
        // Same formula as in the constructor, evaluated again with the current screen width.
        mCardWidth = (DensityUtil.getScreenWidth(mContext) - DensityUtil.dp2px(mContext, 18)) / 2.0;
        mCardHeight = new ArrayList<>();
        for (int i = 0; i < mListDate.size(); i++) {
            // Index 1 gets the tallest height, the second-to-last index the middle one and all
            // others the default; with a width of 513.0 these are 912, 855 and 718. With exactly
            // three entries index 1 is also second-to-last, and the i == 1 branch wins.
            if (i == 1) {
                mCardHeight.add((int) (mCardWidth / 0.5625));
            } else if (i == mListDate.size() - 2) {
                mCardHeight.add((int) (mCardWidth / 0.6));
            } else {
                mCardHeight.add((int) (mCardWidth / 0.7142857142857143));
            }
        }
        // Rebinds every card, since positions and heights may all have shifted.
        notifyDataSetChanged();
    }

    /**
     * Callback for like and follow taps; view is the tapped button and position is the adapter
     * position captured when the card was bound.
     */
    public interface OnItemAdapterClickListener {
        void onClick(View view, int position);
    }
}
