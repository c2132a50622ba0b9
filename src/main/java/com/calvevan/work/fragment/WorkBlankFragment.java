/*
 * Shows the marking of a fill-in-the-blank question: one row per blank with the student's answer
 * and a right or wrong icon, then a list of the accepted answers for each blank. getInstance
 * stores the answer bean and the right-answer JSON as arguments. initData reads them back and
 * parses both JSON strings into lists of string lists, one inner list per blank. It trims the
 * student list to the length of the right list, then fills the two bound layouts.
 */
package com.calvevan.work.fragment;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.project.common.base.BasicFragment;
import com.calvevan.work.R;
import com.calvevan.work.R2;
import com.calvevan.work.entity.CommonAnalyzeQuestionEntity;
import com.calvevan.work.utils.Constant;
import com.calvevan.work.view.SheetExamBlankView;

import java.util.List;

public class WorkBlankFragment extends BasicFragment {

    @BindView(R2.id.layout_lin)
    LinearLayout tvAnswerLayout;

    @BindView(R2.id.answer_lin)
    LinearLayout rightAnswerLayout;

    /**
     * Builds and returns a new fragment rather than setting up this one; the keys "bean" and
     * "rightAnswer" must match the ones initData reads.
     */
    public WorkBlankFragment getInstance(CommonAnalyzeQuestionEntity.AnswerListBean answerListBean, String rightAnswer) {
        WorkBlankFragment fragment = new WorkBlankFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", answerListBean);
        bundle.putString("rightAnswer", rightAnswer);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_workblank_layout;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        String rightAnswer = bundle.getString("rightAnswer");
        CommonAnalyzeQuestionEntity.AnswerListBean answerListBean = (CommonAnalyzeQuestionEntity.AnswerListBean)
                bundle.getSerializable("bean");

        String userAnswer = answerListBean.getAnswer();
        List<CommonAnalyzeQuestionEntity.AnswerListBean.CorrectJsonObjectList> correctJsonObject =
                answerListBean.getCorrectJsonObjectList();
        // Both strings are JSON arrays of arrays; for example [["a"],["b","c"]] describes two
        // blanks, the second with two strings.
        List<List<String>> userList = new Gson().fromJson(userAnswer, new TypeToken<List<List<String>>>() {
        }.getType());
        List<List<String>> rightList = new Gson().fromJson(rightAnswer, new TypeToken<List<List<String>>>() {
        }.getType());

        // 用户答案多于正确答案时，去掉多余的部分
        if (userList != null && rightList != null) {
            // For example, 4 student blanks against 3 right ones gives a difference of 1, so one
            // entry is removed from the end; a difference of zero or less removes nothing.
            int difference = userList.size() - rightList.size();
            for (int i = difference; i > 0; i--) {
                userList.remove(userList.size() - 1);
            }
        }

        if (userList != null && userList.size() > 0 && correctJsonObject != null && correctJsonObject.size() > 0) {
            // The marking list is read by the same index as the student list, so it needs at least
            // as many entries. Only the first string of each student blank is shown.
            for (int i = 0; i < userList.size(); i++) {
                SheetExamBlankView view = new SheetExamBlankView(activity);
                view.setLeftPosition("空" + (i + 1));
                view.setBlankTitle(userList.get(i).get(0));
                // A mark of 1 shows the right icon and 2 shows the wrong icon; any other value,
                // such as 3 for half right, leaves the row without an icon.
                if (correctJsonObject.get(i).getCorrect() == Constant.WORD_SPLIT_ANSWER_RIGHT) {//正确
                    view.setRightImg(getResources().getDrawable(R.drawable.ic_work_right));
                } else if (correctJsonObject.get(i).getCorrect() == Constant.WORD_SPLIT_ANSWER_WRONG) {//错误
                    view.setRightImg(getResources().getDrawable(R.drawable.ic_work_wrong));
                }
                tvAnswerLayout.addView(view);
            }
        }

        if (rightList != null && rightList.size() > 0) {
            for (int i = 0; i < rightList.size(); i++) {
                TextView tvRight = new TextView(activity);
                tvRight.setTextSize(15);
                tvRight.setTextColor(getResources().getColor(R.color.color_666666));
                String itemRightStr = "";
                // Joins the strings of one blank with ";" and then drops the last one; for example
                // ["x","y"] becomes "x;y;" and then "x;y", shown as "空2：x;y".
                for (String item : rightList.get(i)) {
                    itemRightStr += item + ";";
                }
                itemRightStr = itemRightStr.substring(0, itemRightStr.length() - 1);//删除最后一个;
                tvRight.setText("空" + (i + 1) + "：" + itemRightStr);
                rightAnswerLayout.addView(tvRight);
            }
        }
    }
}
