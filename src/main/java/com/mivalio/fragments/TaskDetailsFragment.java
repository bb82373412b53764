/*
 * Shows one task's details inside TaskDetailsActivity: driver, customer, address, schedule, OTP,
 * status, task history, custom fields and fare. The task arrives in one of two ways. For a
 * delivery, the arguments carry job and vendor ids, the task is fetched from the server, and
 * render runs from the success callback. Otherwise the serialized TaskData in the arguments is
 * used directly. Time and distance totals are written into the activity's pickup or delivery
 * fields, and render picks which pair to show from the pager's current page. render does nothing
 * until currentTask is set and depends on init having bound every view, so onCreateView reads the
 * arguments before init.
 */
package com.mivalio.fragments;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.CardView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fugu.FuguConfig;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mivalio.R;
import com.mivalio.activity.TaskDetailsActivity;
import com.mivalio.appdata.AppConfig;
import com.mivalio.appdata.AppManager;
import com.mivalio.appdata.Codes;
import com.mivalio.appdata.Constants;
import com.mivalio.appdata.Dependencies;
import com.mivalio.appdata.Keys;
import com.mivalio.customviews.TaskDetailsCustomField;
import com.mivalio.customviews.TaskDetailsCustomFieldImage;
import com.mivalio.customviews.TaskHistoryCustomView;
import com.mivalio.fragment.BaseFragment;
import com.mivalio.models.BaseModel;
import com.mivalio.models.taskdetails.CustomField;
import com.mivalio.models.taskdetails.FleetMovement;
import com.mivalio.models.taskdetails.TaskData;
import com.mivalio.models.taskdetails.TaskDetails;
import com.mivalio.models.taskdetails.TaskHistory;
import com.mivalio.retrofit2.APIError;
import com.mivalio.retrofit2.CommonParams;
import com.mivalio.retrofit2.ResponseResolver;
import com.mivalio.retrofit2.RestClient;
import com.mivalio.utility.DateUtils;
import com.mivalio.utility.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Tasks Details screen fragment which display details of a task
 */
public class TaskDetailsFragment extends BaseFragment implements View.OnClickListener, Keys.MetaDataKeys {
    private TextView tvDriver, tvDriverNotes, tvTaskId, tvCustomerName, tvAddress, tvDateTime, tvContact, tvEmail, tvFareText, tvFareValue, tvTaskStatus, tvViewReceipt, tvTaskOtp;
    private CardView cvTaskHistory;
    private CardView cvTaskOtp;
    private LinearLayout llCustomFields, llTaskHistory;
    private LinearLayout llCallButtons;
    /**
     * Host activity cached here; it is set by readBundle's delivery branch, by updateFragment(int,
     * int) and by init, and the network callbacks and render both read it.
     */
    private TaskDetailsActivity activity;
    /**
     * Null until the arguments or a server fetch supply a task; render returns early while it is
     * null.
     */
    private TaskData currentTask;
    /**
     * Becomes true only when the task came from the server, which is what makes getPath return
     * real fleet movement.
     */
    private boolean isDataInCurrentTask = false;

    /**
     * Gets a new instance of TaskDetailsFragment
     * @param taskData - Current selected task attributes
     * @return object of TaskDetailsFragment along with the task details
     */
    public static TaskDetailsFragment newInstance(TaskData taskData, int vendor_id, int job_id, boolean isDelivery) {
        // Keys here must match the ones readBundle reads back: the task under its class name, plus
        // three literal keys. The task is stored even for deliveries, although readBundle then
        // ignores it and fetches by id instead.
        Bundle b = new Bundle();
        b.putSerializable(TaskData.class.getName(), taskData);
        b.putInt("vendor_id", vendor_id);
        b.putInt("job_id", job_id);
        b.putBoolean("is_delivery", isDelivery);
        TaskDetailsFragment taskDetailsFragment = new TaskDetailsFragment();
        taskDetailsFragment.setArguments(b);
        return taskDetailsFragment;
    }

    private void readBundle(Bundle bundle) {
        // A null bundle leaves currentTask null, so the following render in init draws nothing.
        if (bundle != null) {
            // Delivery tasks are loaded asynchronously by id; pickup tasks come straight from the
            // bundle and fill the activity's pickup totals.
            if (bundle.getBoolean("is_delivery")) {
                activity = (TaskDetailsActivity) getActivity();
                getTaskDetails(bundle.getInt("job_id"), bundle.getInt("vendor_id"));
            } else {
                currentTask = (TaskData) bundle.getSerializable(TaskData.class.getName());
                if (currentTask != null) {
                    ((TaskDetailsActivity) getActivity()).timeTakenPickup = currentTask.getTotalTimeTaken();
                    ((TaskDetailsActivity) getActivity()).distancePickup = currentTask.getTotalDistanceTravelled();
                }
            }
        }
    }

    /**
     * Uses the cached activity and the bound views through render, so it is meant to be called
     * after onCreateView has run.
     */
    public void updateFragment(TaskData taskData) {
        currentTask = taskData;
        activity.timeTakenPickup = currentTask.getTotalTimeTaken();
        activity.distancePickup = currentTask.getTotalDistanceTravelled();
        render();
    }

    /**
     * Refreshes by refetching; the new task is applied later in the request's success callback,
     * not on return.
     */
    public void updateFragment(int job_id, int vendor_id) {
        activity = (TaskDetailsActivity) getActivity();
        getTaskDetails(job_id, vendor_id);
    }

    private void getTaskDetails(final int jobId, int vendorId) {
        // Request parameters for getJobDetails: device type, the stored access token, and the
        // vendor and job ids.
        CommonParams commonParams = new CommonParams.Builder()
                .add("app_device_type", Dependencies.getDeviceType())
                .add("access_token", Dependencies.getAccessToken(activity))
                .add("vendor_id", vendorId)
                .add("job_id", jobId)
                .build();
        ResponseResolver<BaseModel> getTaskDetailsResponse = new ResponseResolver<BaseModel>(activity, false, false) {
            @Override
            public void success(BaseModel response) {
                TaskDetails taskDetails = new TaskDetails();
                try {

                    // The response is parsed as an array of tasks; a parse failure is only logged
                    // and leaves the data unset, so the check below stops the update.
                    TaskData[] taskDatas = response.toResponseModel(TaskData[].class);

                    taskDetails.setData(new ArrayList<>(Arrays.asList(taskDatas)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // With no tasks returned, nothing is rendered and no success event is logged.
                if (taskDetails.getData() == null || taskDetails.getData().isEmpty())
                    return;
                // Only the first returned task is shown.
                currentTask = taskDetails.getData().get(0);
                isDataInCurrentTask = true;
                // Fetched totals go into the delivery fields, while the bundle path fills the
                // pickup fields; render later picks between them by pager page.
                activity.timeTakenDelivery = currentTask.getTotalTimeTaken();
                activity.distanceDelivery = currentTask.getTotalDistanceTravelled();
                render();
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "api_success");
                Dependencies.mFirebaseAnalytics.logEvent("api_success", bundle);
            }

            @Override
            public void failure(APIError error) {
                // An invalid access token ends the session through AppManager; any other failure
                // is only reported to analytics.
                if (error.getStatusCode() == Codes.StatusCode.INVALID_ACCESS_TOKEN.getStatusCode()) {
                    AppManager.getInstance().invalidateSession(activity, true);
                }
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "api_failure");
                Dependencies.mFirebaseAnalytics.logEvent("api_failure", bundle);
            }
        };
        // Enqueued asynchronously, so this method returns before currentTask changes.
        RestClient.getApiInterface(activity).getJobDetails(commonParams.getMap()).enqueue(getTaskDetailsResponse);

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_task_details, container, false);
        // Must come before init: init ends with render, which needs currentTask from the bundle
        // already in place.
        readBundle(getArguments());
        init(root);
        return root;
    }

    private void init(ViewGroup root) {
        activity = (TaskDetailsActivity) getActivity();
        cvTaskHistory = root.findViewById(R.id.cvTaskHistory);
        tvFareText = root.findViewById(R.id.tvFareText);
        tvFareValue = root.findViewById(R.id.tvFareValue);
        tvViewReceipt = root.findViewById(R.id.tvViewReceipt);
        TextView tvDriverTitle = root.findViewById(R.id.tvDriverNameText);
        tvTaskOtp = root.findViewById(R.id.task_details_fragment_tv_otp);
        cvTaskOtp = root.findViewById(R.id.task_details_fragment_cardview_otp);
        // The driver label is chosen by package name substring: "healthcare" gets the doctor
        // label, "ecommerce" the agent label, and anything else gets the Driver string with its
        // English driver word swapped for the fleet term from Utils.callFleetAs.
        if (activity.getPackageName().contains("healthcare")) {
            tvDriverTitle.setText(R.string.doctor);
        } else if (activity.getPackageName().contains("ecommerce")) {
            tvDriverTitle.setText(R.string.agent);
        } else {
            tvDriverTitle.setText(getString(R.string.Driver).replace(getString(R.string.driver_en), Utils.callFleetAs(activity, activity.userData, true, true)));
        }
        tvDriver = root.findViewById(R.id.tvDriverName);
        tvDriverNotes = root.findViewById(R.id.tvDriverNotes);
        TextView tvTaskIdText = root.findViewById(R.id.tvTaskIdText);
        tvTaskId = root.findViewById(R.id.tvTaskId);
        // Builds the task and id strings in upper case under the current locale, then replaces the
        // upper-cased English task word with the activity's configured name for tasks.
        tvTaskIdText.setText((getString(R.string.task).toUpperCase(getResources().getConfiguration().locale) + " " + getString(R.string.id)).replace(getString(R.string.task_en).toUpperCase(getResources().getConfiguration().locale), activity.getCallTaskAs(true)));
        tvCustomerName = root.findViewById(R.id.tvCustomerName);
        tvAddress = root.findViewById(R.id.tvAddress);
        tvDateTime = root.findViewById(R.id.tvDateTime);
        tvContact = root.findViewById(R.id.tvContact);
        tvEmail = root.findViewById(R.id.tvEmail);
        llCustomFields = root.findViewById(R.id.llCustomFields);
        llTaskHistory = root.findViewById(R.id.llTaskHistory);

        llCallButtons = root.findViewById(R.id.llCallButtons);
        AppCompatImageButton ivCallImage = root.findViewById(R.id.ivDriverCall);
        AppCompatImageButton ivMessageImage = root.findViewById(R.id.ivDriverMessage);
        // The message icon follows the same chat flag that onClick uses to choose between in-app
        // chat and the messaging app.
        ivMessageImage.setImageResource(AppConfig.getConfig(getActivity()).getIsFuguChatEnabled() ? R.drawable.ic_hippo_chat_mini : R.drawable.ic_icon_driver_message);
        tvTaskStatus = root.findViewById(R.id.tvTaskStatus);
        Utils.setOnClickListener(this, tvViewReceipt, ivCallImage, ivMessageImage);
        // The receipt link starts hidden; setFareValues hides it again whenever no fare is shown.
        Utils.setVisibility(View.GONE, tvViewReceipt);
        render();
    }

    /**
     * @brief - Render data
     * @details - Renders all attributes and data fields to the layout controls
     */
    private void render() {
        if (currentTask == null)
            return;
        // Page 0 of the activity's pager shows pickup totals and any other page shows delivery
        // totals.
        if (activity.mPager.getCurrentItem() == 0) {
            activity.tvTimeTaken.setText(activity.timeTakenPickup);
            activity.tvDistance.setText(activity.distancePickup);
        } else {
            activity.tvTimeTaken.setText(activity.timeTakenDelivery);
            activity.tvDistance.setText(activity.distanceDelivery);
        }

        tvDriver.setText(currentTask.getFleetName() != null ? currentTask.getFleetName() : "-");
        // Notes are hidden when empty, and the text is set only when there is something to show.
        tvDriverNotes.setVisibility(currentTask.getFleetNotes().isEmpty() ? View.GONE : View.VISIBLE);
        if (!currentTask.getFleetNotes().isEmpty()) {
            tvDriverNotes.setText(currentTask.getFleetNotes());
        }
        llCallButtons.setVisibility(currentTask.isCallBtnEnabled() ? View.VISIBLE : View.GONE);
        tvTaskId.setText(getString(R.string.hash_sign) + currentTask.getJobId());
        tvCustomerName.setText(!currentTask.getCustomerUsername().isEmpty() ? currentTask.getCustomerUsername() : "-");
        tvAddress.setText(currentTask.getJobAddress());

        String dateTime;
        // Appointment and mobile workforce tasks show a range in the form "pickup - delivery". If
        // formatting either end throws, only the pickup time is shown. Pickup tasks show the
        // pickup time and every other type shows the delivery time.
        if (Constants.TaskType.getTaskByValue(currentTask.getJobType()) == Constants.TaskType.APPOINTMENT ||
                Constants.TaskType.getTaskByValue(currentTask.getJobType()) == Constants.TaskType.MOBILE_WORKFORCE) {
            try {
                dateTime = DateUtils.getInstance().parseDateAs(currentTask.getJobPickupDatetime(), "dd MMM, yyyy, hh:mm aa") + " - " +
                        DateUtils.getInstance().parseDateAs(currentTask.getJobDeliveryDatetime(), "dd MMM, yyyy, hh:mm aa");
            } catch (Exception e) {
                e.printStackTrace();
                dateTime = DateUtils.getInstance().parseDateAs(currentTask.getJobPickupDatetime(), "dd MMM, yyyy, hh:mm aa");
            }
        } else if (currentTask.getJobType() == Constants.TaskType.PICK_UP.value) {
            dateTime = DateUtils.getInstance()
                    .parseDateAs(currentTask.getJobPickupDatetime(), "dd MMM, yyyy, hh:mm aa");
        } else {
            dateTime = DateUtils.getInstance()
                    .parseDateAs(currentTask.getJobDeliveryDatetime(), "dd MMM, yyyy, hh:mm aa");
        }
        // The OTP card appears only for a nonzero OTP on a task that is not completed. For an OTP
        // of 4821 the text reads the OTP label, then " : ", then 4821 in bold primary colour.
        if (currentTask.getCustomerTaskOtp() != 0 && (!currentTask.isCompleted())) {
            cvTaskOtp.setVisibility(View.VISIBLE);
            tvTaskOtp.setText(getString(R.string.your_otp_is_text));
            tvTaskOtp.append(" : ");
            tvTaskOtp.append(getColoredString(String.valueOf(currentTask.getCustomerTaskOtp()), ContextCompat.getColor(activity, R.color.colorPrimary)));
        } else {
            cvTaskOtp.setVisibility(View.GONE);
        }
        tvDateTime.setText(dateTime);

        tvEmail.setText(Utils.assign(!currentTask.getCustomerEmail().isEmpty() ? currentTask.getCustomerEmail() : "-"));
        // A phone value of "0" counts as missing, just like an empty one, and shows "-".
        tvContact.setText(!currentTask.getCustomerPhone().isEmpty() && !currentTask.getCustomerPhone().equalsIgnoreCase("0") ? currentTask.getCustomerPhone() : "-");
        // Without any history entry the scheduled check has no creation time to use, so the job's
        // own status text is shown.
        if (currentTask.getTaskHistory().size() > 0) {
            // The scheduled check uses the first history entry's creation time and the schedule
            // offset of the first form setting. When it holds, the scheduled status text replaces
            // the job's own status text.
            if (Utils.isShowScheduledStatus(activity, currentTask.isJobUnassigned(),
                    currentTask.getTaskHistory().get(0).getCreationDatetime(),
                    currentTask.getJobPickupDatetime(),
                    activity.userData.getData().getFormSettings().get(0).getScheduleOffsetTime(), currentTask.getJobVertical())) {
                tvTaskStatus.setText(getString(Constants.TaskStatus.getTaskStatusByValue(Constants.TaskStatus.SCHEDULED.value, currentTask.getJobVertical()).passiveResourceId));
            } else {
                tvTaskStatus.setText(getString(Constants.TaskStatus.getTaskStatusByValue(currentTask.getJobStatus(), currentTask.getJobVertical()).passiveResourceId));
            }
        } else {
            tvTaskStatus.setText(getString(Constants.TaskStatus.getTaskStatusByValue(currentTask.getJobStatus(), currentTask.getJobVertical()).passiveResourceId));
        }
        // The badge colour always follows the real job status, even when the scheduled text is
        // shown.
        tvTaskStatus.setBackground(getTaskStatusDrawable(Constants.TaskStatus.getColorRes(currentTask.getJobStatus())));
        // History, custom fields and fare are rebuilt on every render; the custom-field list is
        // read twice, once to draw and once to find the fare.
        renderTaskHistory();
        renderCustomFields(currentTask.getFields().getCustomField());
        setFareValues(currentTask.getFields().getCustomField());
    }

    /**
     * The colour span is exclusive at both ends and the bold span inclusive, and both cover the
     * whole text, so the returned text is fully coloured and bold.
     */
    private Spannable getColoredString(String text, int color) {
        Spannable word = new SpannableString(text);
        word.setSpan(new ForegroundColorSpan(color), 0, word.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        word.setSpan(new StyleSpan(Typeface.BOLD), 0, word.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return word;
    }

    /**
     * @param resColorId - ResId of the background color
     * @brief - Get Task status as Drawable
     * @details - Gets Task status drawable based on task status
     * @ret - Drawable
     */
    private Drawable getTaskStatusDrawable(int resColorId) {
        // Rounded rectangle with a 3dp corner radius. From API 23 the colour resolves through
        // Resources.getColor with no theme; on older versions it goes through ContextCompat.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(Utils.convertDpToPixels(activity, 3.0F));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            gradientDrawable.setColor(activity.getResources().getColor(resColorId, null));
        } else {
            gradientDrawable.setColor(ContextCompat.getColor(activity, resColorId));
        }
        return gradientDrawable;
    }

    /**
     * Tasks taken from the bundle have no fetched movement, so a new empty list is returned for
     * them on each call.
     */
    public List<FleetMovement> getPath() {
        if (isDataInCurrentTask) {
            return currentTask.getFleetMovement();
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * @brief - Render task history
     * @details - Renders Task History
     */
    private void renderTaskHistory() {
        // Cleared first so repeated renders do not stack duplicate rows. Assignment entries are
        // always shown. State changes are shown unless their description contains the localized
        // "created" or "modified" text. The card is hidden when no row was added.
        llTaskHistory.removeAllViews();
        for (TaskHistory taskHistory : currentTask.getTaskHistory()) {
            if (taskHistory.getType().equals("task_assignment")) {
                TaskHistoryCustomView taskHistoryCustomView = new TaskHistoryCustomView(activity);
                View taskHistoryView = taskHistoryCustomView.render(taskHistory);
                llTaskHistory.addView(taskHistoryView);
            }
            if (taskHistory.getType().equals("state_changed") && !taskHistory.getDescription().contains(activity.getString(R.string.created)) && !taskHistory.getDescription().contains(activity.getString(R.string.modified))) {
                TaskHistoryCustomView taskHistoryCustomView = new TaskHistoryCustomView(activity);
                View taskHistoryView = taskHistoryCustomView.render(taskHistory);
                llTaskHistory.addView(taskHistoryView);
            }
        }
        if (llTaskHistory.getChildCount() == 0) {
            cvTaskHistory.setVisibility(View.GONE);
        } else {
            cvTaskHistory.setVisibility(View.VISIBLE);
        }

    }

    /**
     * @param customFields - CustomField attributes
     * @brief - Render custom fields
     * @details - Render all custom fields as per their respective types based on Custom field given
     */
    private void renderCustomFields(List<CustomField> customFields) {
        // Cleared first for the same reason as the history list. Hidden fields are skipped.
        // Matching on data type is case-sensitive: the listed text-like types use
        // TaskDetailsCustomField, "Image" uses the image renderer, and any other type adds no
        // view.
        llCustomFields.removeAllViews();
        for (CustomField customField : customFields) {
            if (customField.isShow()) {
                View customView = null;
                switch (customField.getDataType()) {
                    case "Dropdown":
                    case "Checkbox":
                    case "Text":
                    case "Number":
                    case "Email":
                    case "Telephone":
                    case "URL":
                    case "Date":
                    case "Date-Past":
                    case "Date-Future":
                    case "Datetime-Past":
                    case "Datetime-Future":
                    case "Barcode":
                    case "Date-Today":
                    case "Date-Time": {
                        TaskDetailsCustomField taskDetailsCustomField = new TaskDetailsCustomField(activity, activity.userData);
                        customView = taskDetailsCustomField.render(customField);
                        break;
                    }
                    case "Image": {
                        TaskDetailsCustomFieldImage taskDetailsCustomFieldImage = new TaskDetailsCustomFieldImage(activity);
                        customView = taskDetailsCustomFieldImage.renderImages(customField);
                        break;
                    }
                }
                if (customView != null) {
                    llCustomFields.addView(customView);
                }
            }
        }

    }

    /**
     * Labels are matched case-insensitively, and a later match overwrites an earlier one. With
     * currencySymbol "$" and totalFare "12.50" the value shown is "$ 12.50". An empty fare hides
     * both fare views.
     */
    private void setFareValues(List<CustomField> customFields) {
        String fare = "";
        String currency = "";
        for (CustomField customField : customFields) {
            if (customField.getLabel().equalsIgnoreCase("totalFare")) {
                fare = customField.getData();
            } else if (customField.getLabel().equalsIgnoreCase("currencySymbol")) {
                currency = customField.getData() + " ";
            }
        }
        // Fare is shown only for successful or canceled tasks.
        if ((currentTask.isTaskSuccessful() || currentTask.isTaskCanceled()) && !fare.isEmpty()) {
            Utils.setVisibility(View.VISIBLE, tvFareText, tvFareValue);
            tvFareValue.setText(currency + fare);
        } else {
            Utils.setVisibility(View.GONE, tvFareText, tvFareValue, tvViewReceipt);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks rejected by the shared throttle are ignored.
        if (!Utils.preventMultipleClicks())
            return;
        switch (v.getId()) {
            case R.id.ivDriverCall:
                // Dials the assigned fleet member's phone.
                Utils.openCallDialer(getActivity(), currentTask.getFleetPhone());
                break;
            case R.id.ivDriverMessage:
                // With chat enabled, opens a peer chat built from the job id, the order id
                // prefixed with "cust", the fleet id prefixed with "driver", and two fixed tags;
                // without chat, it hands the fleet phone to the messaging app.
                if (AppConfig.getConfig(getActivity()).getIsFuguChatEnabled()) {
                    ArrayList<String> tags = new ArrayList<>();
                    tags.add("Customer Support");
                    tags.add("Tookan");
                    FuguConfig.getInstance().showPeerChat("" + currentTask.getJobId(), "cust" + currentTask.getOrderId(), "driver" + Utils.toInt(currentTask.getFleetId()), String.valueOf(currentTask.getJobId()), tags);
                } else {
                    Utils.openMessagingApplication(getActivity(), currentTask.getFleetPhone());
                }
                break;
            case R.id.tvViewReceipt:
                break;
        }
    }
}
