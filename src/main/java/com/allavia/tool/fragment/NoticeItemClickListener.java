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
    public void onItemClick(int position) {
        List<NoticeEntity.ResultBean> notices = fragment.notices;
        if (notices != null && notices.size() > 0) {
            NoticeEntity.ResultBean resultBean = notices.get(position);
            int noticePosition = resultBean.getNoticePosition();
            if (resultBean.isClick() && noticePosition > -1) {
                FAQActivity.launch(fragment.getActivity(), resultBean.getNoticeContent());
            }
        }
    }
}
