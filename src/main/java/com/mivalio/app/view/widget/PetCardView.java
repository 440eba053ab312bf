/*
 * A card showing one pet's avatar, name, breed, age and sex icon, in either a full or a compact
 * arrangement. It supplies its layout id and binds its child views through the BaseView hooks, and
 * the setters then fill those views from a PetEntity. The age text is computed from the birthday
 * against the current date.
 */
package com.mivalio.app.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.base.lib.base.BaseView;
import com.base.lib.model.PetEntity;
import com.base.lib.utils.TimeUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mivalio.app.R;

import java.util.Date;

public class PetCardView extends BaseView {

    private SimpleDraweeView mHead;
    private TextView mPetName;
    private TextView mPetType;
    private TextView mPetAge;
    private FrameLayout mPetFl;
    private ImageView mPetSex;

    public PetCardView(@NonNull Context context) {
        super(context);
    }

    public PetCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PetCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int initViewId() {
        // This is the layout whose ids initView looks up below.
        return R.layout.view_pet_card;
    }

    @Override
    protected void initView(View view) {
        mHead = view.findViewById(R.id.pet_image);
        mPetName = view.findViewById(R.id.pet_name);
        mPetType = view.findViewById(R.id.pet_type);
        mPetAge = view.findViewById(R.id.pet_age);
        mPetSex = view.findViewById(R.id.pet_sex);
        mPetFl = view.findViewById(R.id.pet_fl);
    }

    @Override
    protected void initEvent(View view) {

    }

    public void setPetInfo(PetEntity petInfo) {
        mHead.setImageURI(petInfo.getAvatar());
        mPetName.setText(petInfo.getName());
        mPetType.setText(petInfo.getBreed());
        // The birthday must be in yyyy-MM-dd form for TimeUtils. dayComparePrecise turns it,
        // together with the current time, into the age text.
        Date birthday = TimeUtils.timeToDate("yyyy-MM-dd", petInfo.getBirthday());
        mPetAge.setText(PetsDetailsPageView.dayComparePrecise(birthday, new Date()));
        // Sex "1" selects ic_sex_pet_g and any other value selects ic_sex_pet_m. getSex() must be
        // non-null.
        mPetSex.setImageResource(petInfo.getSex().equals("1") ? R.mipmap.ic_sex_pet_g : R.mipmap.ic_sex_pet_m);
    }

    /**
     * Compact form: the age text goes into the breed slot, no breed is shown, and mPetAge is
     * removed with GONE so it takes no space.
     */
    public void setSmallPetInfo(PetEntity petInfo) {
        mHead.setImageURI(petInfo.getAvatar());
        mPetName.setText(petInfo.getName());
        Date birthday = TimeUtils.timeToDate("yyyy-MM-dd", petInfo.getBirthday());
        mPetType.setText(PetsDetailsPageView.dayComparePrecise(birthday, new Date()));
        mPetSex.setImageResource(petInfo.getSex().equals("1") ? R.mipmap.ic_sex_pet_g : R.mipmap.ic_sex_pet_m);
        mPetAge.setVisibility(GONE);
    }

    /**
     * This sets the frame's selected state, so any state-list drawable on it can mark the card as
     * chosen.
     */
    public void setSelect(boolean select) {
        mPetFl.setSelected(select);
    }
}
