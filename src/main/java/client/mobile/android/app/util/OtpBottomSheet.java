package client.mobile.android.app.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.zalvaNo.main.app.R;

/**
 * A bottom sheet where the user types the OTP sent to their mobile; the listener gets it when the
 * user submits a non-empty code.
 */
public class OtpBottomSheet extends BottomSheetDialog {

    public interface OtpListener {
        void onOtpEntered(String otp);
    }

    private OtpListener listener;

    public OtpBottomSheet(Context context) {
        super(context);
        setContentView(R.layout.bottom_sheet_otp);
        final EditText otpInput = findViewById(R.id.otp_input);
        Button submitButton = findViewById(R.id.otp_submit);
        submitButton.setOnClickListener(v -> {
            // Trimmed first, so a code made only of spaces counts as empty and shows the error.
            String otp = otpInput.getText().toString().trim();
            if (TextUtils.isEmpty(otp)) {
                otpInput.setError(getContext().getString(R.string.enter_otp));
            } else if (listener != null) {
                listener.onOtpEntered(otp);
            }
        });
    }

    /**
     * Can be set at any time after construction. Each click reads the current listener.
     */
    public void setListener(OtpListener listener) {
        this.listener = listener;
    }
}
