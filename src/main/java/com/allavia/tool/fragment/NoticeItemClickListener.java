package com.allavia.tool.fragment;

import com.allavia.tool.activity.FAQActivity;
import com.allavia.tool.bean.NoticeEntity;
import com.allavia.tool.widget.AutoScrollTextView;

import java.util.List;

class NoticeItemClickListener implements AutoScrollTextView.OnItemClickListener {

    private final HotPacketFragment fragment;

    NoticeItemClickListener(HotPacketFragment hotPacketFragment) {
        fragment = hotPacketFragment;
    }

    @Override
    public void onItemClick(int current) {
        List<NoticeEntity.ResultBean> rs = fragment.notices;
        if (rs != null && rs.size() > 0) {
            NoticeEntity.ResultBean resultBean = rs.get(current);
            int noticePostion = resultBean.getNoticePostion();
            if (resultBean.isClick() && noticePostion > -1) {
                FAQActivity.launch(fragment.getActivity(), resultBean.getNoticeContent());
            }
        }
    }
}
