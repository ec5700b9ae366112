/*
 * Builds one fill-in-the-blank page in code from the host TestBaseActivity's questions list, using
 * the index saved by newInstance. The layout is a WebView showing the numbered question HTML above
 * a single EditText. The box is set up from the JSON in option 1 and pre-filled from a saved
 * answer. Every edit writes the trimmed text back into the shared Question and asks the host to
 * refresh its adapters, so the pads recolour as the user types.
 */
package app.test.quiz.view;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.testModule.Model.Question;
import com.zalvaNo.main.app.testModule.activity.TestBaseActivity;
import com.zalvaNo.main.app.testModule.modle.FIBEdit;

import app.ui.base.BaseFragment;

import java.util.ArrayList;

/**
 * A fill-in-the-blank page of TestBaseActivity: the question and one answer box. Option 1 holds the
 * box's settings as JSON (FIBEdit), so a "number" box takes digits only. The typed text is the
 * question's answer; an empty box leaves it visited but unanswered.
 */
public class FillInBlankFragment extends BaseFragment {
    /**
     * The 0-based index into the host's questions, read in onCreateView.
     */
    public int position;

    public static FillInBlankFragment newInstance(int index) {
        Bundle bundle = new Bundle();
        bundle.putInt("position", index);
        FillInBlankFragment fragment = new FillInBlankFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host must be a TestBaseActivity, since the question is read from its list.
        position = getArguments().getInt("position", 0);
        final Question question = ((TestBaseActivity) getActivity()).questions.get(position);

        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        WebView questionView = new WebView(getActivity());
        // The header is 1-based: position 0 shows "Q.1", then the new_br string, then the question
        // HTML.
        questionView.loadData("Q." + (position + 1) + getResources().getString(R.string.new_br) + question.getQuestion(), "text/html", "UTF-8");
        layout.addView(questionView);

        EditText answerEdit = new EditText(getActivity());
        // Gson returns null for a null option 1, so the box then keeps the default text input.
        FIBEdit settings = new com.google.gson.Gson().fromJson(question.getOption1(), FIBEdit.class);
        if (settings != null && "number".equalsIgnoreCase(settings.getType())) {
            // The decimal and signed flags let a number box take values such as "-2.5".
            answerEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
        }
        // Only the first stored answer is restored, and only when the question is flagged as
        // answered.
        if (question.isanswer() && question.getAnswers() != null && !question.getAnswers().isEmpty()) {
            answerEdit.setText(String.valueOf(question.getAnswers().get(0)));
        }
        // The listener is added after the pre-fill, so restoring an answer does not write it back
        // or refresh the adapters.
        answerEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed first, so a box holding only spaces counts as empty.
                String text = s.toString().trim();
                if (TextUtils.isEmpty(text)) {
                    question.setIsanswer(false, 0);
                } else {
                    ArrayList<String> answers = new ArrayList<>();
                    answers.add(text);
                    // The answer list always holds exactly the one trimmed text. The host's
                    // notifyAdaptersChanged call then redraws the pads from the updated Question.
                    question.setIsanswer(true, 1, text, answers);
                }
                ((TestBaseActivity) getActivity()).notifyAdaptersChanged();
            }
        });
        layout.addView(answerEdit);
        return layout;
    }
}
