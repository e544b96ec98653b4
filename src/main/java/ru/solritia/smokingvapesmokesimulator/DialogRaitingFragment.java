/*
 * Rating panel that reports the user's answer to its host activity through
 * OnSelectedButtonListener.onDialogRatingSelected. The text buttons report a code from
 * translateIdToIndex. A star touch fills the stars up to the touched one; on release, four or five
 * stars report 2, while one to three stars switch the panel in place to a written-feedback form.
 * The host activity must implement OnSelectedButtonListener, since both paths cast getActivity()
 * to it.
 */
package ru.solritia.smokingvapesmokesimulator;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DialogRaitingFragment extends Fragment implements View.OnClickListener {

    // Текст окна
    TextView textViewDialog;
    TextView textViewYES;
    TextView textViewNO;
    // Напомнить позже
    TextView textViewREMIND;
    // 5 звезд звезда
    ImageView[] imageViewStar = new ImageView[5];
    // Место для вписывания отзыва
    EditText editText;
    // Расположение звезд
    LinearLayout Stars;
    // Оценка пользователя
    int index;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_dialog_rating, container, false);
        LinearLayout linearLayout = rootView.findViewById(R.id.dialogLayout);
        Stars = rootView.findViewById(R.id.Stars);
        editText = rootView.findViewById(R.id.editText);

        // The outer layout is also a click target; its id is not handled by translateIdToIndex, so
        // a tap on it reports -1.
        linearLayout.setOnClickListener(this);

        textViewNO = rootView.findViewById(R.id.textViewNO);
        textViewYES  = rootView.findViewById(R.id.textViewYES);
        textViewREMIND = rootView.findViewById(R.id.textViewREMIND);
        textViewDialog = rootView.findViewById(R.id.textViewDialog);

        imageViewStar[0] = rootView.findViewById(R.id.imageViewStar1);
        imageViewStar[1] = rootView.findViewById(R.id.imageViewStar2);
        imageViewStar[2] = rootView.findViewById(R.id.imageViewStar3);
        imageViewStar[3] = rootView.findViewById(R.id.imageViewStar4);
        imageViewStar[4] = rootView.findViewById(R.id.imageViewStar5);

        for (ImageView item : imageViewStar) {
            item.setOnTouchListener(touchListenerStar);
        }

        textViewNO.setOnClickListener(this);
        textViewYES.setOnClickListener(this);
        textViewREMIND.setOnClickListener(this);

        return rootView;
    }

    // Определение нажатой кнопки в диалоге рейтинга
    @Override
    public void onClick(View view) {
        int buttonIndex = translateIdToIndex(view.getId());
        MainActivity.SP.play(MainActivity.ClickSoundID, 1.0f, 1.0f, 0, 0, 1.0f);
        OnSelectedButtonListener listener = (OnSelectedButtonListener) getActivity();
        listener.onDialogRatingSelected(buttonIndex);
    }

    // Слушатель выбранного рейтинга
    View.OnTouchListener touchListenerStar = new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK)
        {
            case MotionEvent.ACTION_DOWN:
            {
                // This loop writes the field index, which ACTION_UP reads. The break leaves index
                // at the touched star (0 to 4); if v is none of the stars, index ends at 5.
                for (index = 0; index < imageViewStar.length; ++index) {
                    if (v == imageViewStar[index]) {
                        for (int j = 0; j <= index; ++j) {
                            imageViewStar[j].setImageResource(R.drawable.btn_rate);
                        }
                        break;
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            {
                MainActivity.SP.play(MainActivity.ClickSoundID, 1.0f, 1.0f, 0, 0, 1.0f);
                // Example: touching the third star leaves index 2, so the panel swaps to the
                // feedback text field with YES shown. The fourth or fifth star (index 3 or 4)
                // reports code 2 instead.
                if (index < 3) {
                    textViewDialog.setText(getString(R.string.answer));
                    Stars.setVisibility(View.GONE);
                    editText.setVisibility(View.VISIBLE);
                    textViewREMIND.setVisibility(View.GONE);
                    textViewYES.setVisibility(View.VISIBLE);
                    break;
                } else {
                    OnSelectedButtonListener listener = (OnSelectedButtonListener) getActivity();
                    listener.onDialogRatingSelected(2);
                }
                break;
            }
        }
        return true;
    }
    };

    /**
     * NO and YES both map to 1 and REMIND maps to 3; any other id returns -1.
     */
    int translateIdToIndex(int id) {
        int index = -1;
        switch (id) {
            case R.id.textViewNO:
                index = 1;
                break;
            case R.id.textViewREMIND:
                index = 3;
                break;
            case R.id.textViewYES:
                index = 1;
                break;
        }
        return index;
    }
}
