/*
 * Implements a public chat room stored under the "messages" node, shown in a bottom-anchored list
 * that a FirebaseRecyclerAdapter fills between onResume and onPause. Sending needs a signed-in
 * Firebase user. Without one, the typed text is parked in DeviceUtils.pendingMessage,
 * SignInActivity is opened and this screen finishes. When SignInActivity restarts this screen
 * after signing in, onCreate posts the parked text under the new user. Each message stores its
 * text, the sender's display name and a photo URL.
 */
package com.github.shadowsocks.wxy;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.firebase.ui.database.SnapshotParser;
import com.github.shadowsocks.bean.FriendlyMessage;
import com.github.shadowsocks.utils.DeviceUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.wxy.vpn2017.R;

import app.flag.store.FlagStore;

public class ChatActivity extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener {

    public static class MessageViewHolder extends RecyclerView.ViewHolder {
        TextView messageText;
        TextView nameText;
        SimpleDraweeView photoView;

        MessageViewHolder(View v) {
            super(v);
            messageText = (TextView) v.findViewById(R.id.d_);
            nameText = (TextView) v.findViewById(R.id.db);
            photoView = (SimpleDraweeView) v.findViewById(R.id.da);
        }
    }

    /**
     * Read once in onCreate. A sign-in that happens while this instance is alive is seen only
     * after the activity is recreated, which is what the SignInActivity round trip does.
     */
    private FirebaseUser user;

    private ProgressBar progressBar;
    private RecyclerView messageList;
    private LinearLayoutManager layoutManager;
    private EditText messageEditText;
    private Button sendButton;
    /**
     * Both fields are refreshed from user just before each message is built. userPhotoUrl is
     * overwritten only when the account has a photo.
     */
    private String userName;
    private String userPhotoUrl;
    private DatabaseReference databaseRef;
    private FirebaseRecyclerAdapter<FriendlyMessage, MessageViewHolder> adapter;

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Toast.makeText(this, "Google Play Services error.", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        FlagStore.setFlag(FlagStore.isFlagSet() ? 1 : 0);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a2);
        Toolbar toolbar = (Toolbar) findViewById(R.id.fs);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        user = FirebaseAuth.getInstance().getCurrentUser();

        progressBar = (ProgressBar) findViewById(R.id.dv);
        messageList = (RecyclerView) findViewById(R.id.d9);
        layoutManager = new LinearLayoutManager(this);
        // Stacking from the end keeps the newest rows at the bottom, next to the input field.
        layoutManager.setStackFromEnd(true);
        messageList.setLayoutManager(layoutManager);

        databaseRef = FirebaseDatabase.getInstance().getReference();
        // The snapshot key is copied into the message id. If getValue returns null, null is
        // returned without an id.
        SnapshotParser<FriendlyMessage> parser = new SnapshotParser<FriendlyMessage>() {
            public FriendlyMessage parseMessage(DataSnapshot snapshot) {
                FriendlyMessage friendlyMessage = snapshot.getValue(FriendlyMessage.class);
                if (friendlyMessage != null) {
                    friendlyMessage.setId(snapshot.getKey());
                }
                return friendlyMessage;
            }

            @Override
            public FriendlyMessage parseSnapshot(DataSnapshot snapshot) {
                return parseMessage(snapshot);
            }
        };
        // The query covers the whole node with no limit, so every stored message is loaded. Push
        // keys sort by creation time, so rows come out oldest first.
        DatabaseReference messagesRef = databaseRef.child("messages");
        FirebaseRecyclerOptions<FriendlyMessage> options =
                new FirebaseRecyclerOptions.Builder<FriendlyMessage>()
                        .setQuery(messagesRef, parser)
                        .build();
        adapter = new FirebaseRecyclerAdapter<FriendlyMessage, MessageViewHolder>(options) {
            @Override
            public MessageViewHolder onCreateViewHolder(ViewGroup parent, int i) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                return new MessageViewHolder(inflater.inflate(R.layout.ar, parent, false));
            }

            @Override
            protected void onBindViewHolder(MessageViewHolder holder, int position, FriendlyMessage model) {
                bindView(holder, position, model);
            }

            protected void bindView(MessageViewHolder holder, int position, FriendlyMessage model) {
                // Hidden on the first row bound, so with no messages at all the progress bar stays
                // visible.
                progressBar.setVisibility(ProgressBar.INVISIBLE);
                // Visibility is set on both branches because holders are recycled. A row that
                // previously hid its text must show it again.
                if (model.getText() != null) {
                    holder.messageText.setText(model.getText());
                    holder.messageText.setVisibility(View.VISIBLE);
                } else {
                    holder.messageText.setVisibility(View.GONE);
                }
                holder.nameText.setText(model.getName());
                // With no photo URL, the row gets drawable bb as its background. A reused row
                // drops the other message's avatar.
                if (model.getPhotoUrl() == null) {
                    holder.photoView.setImageDrawable(null);
                    holder.photoView.setBackgroundResource(R.drawable.bb);
                } else {
                    holder.photoView.setBackgroundResource(0);
                    holder.photoView.setImageURI(model.getPhotoUrl());
                }
            }
        };
        // Scrolls to a newly inserted message when the list is empty or already at its end.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
                // This returns -1 when no row is fully visible, as with an empty list. With rows 0
                // to 9 all visible and a new row at 10, the count is 11, so positionStart 10 >= 10
                // and 9 == 10 - 1, and the list scrolls to row 10. If the user has scrolled up so
                // that row 5 is the last visible one, nothing moves.
                int lastVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition();
                int friendlyMessageCount = adapter.getItemCount();
                if (lastVisiblePosition == -1 || (positionStart >= (friendlyMessageCount - 1) && lastVisiblePosition == (positionStart - 1))) {
                    messageList.scrollToPosition(positionStart);
                }
            }
        });

        messageList.setAdapter(adapter);

        messageEditText = (EditText) findViewById(R.id.d8);
        // Typing is capped at 50 characters.
        messageEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
        messageEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Whitespace-only text keeps sending disabled. This callback runs only on edits,
                // which come after sendButton is assigned below.
                if (charSequence.toString().trim().length() > 0) {
                    sendButton.setEnabled(true);
                } else {
                    sendButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        sendButton = (Button) findViewById(R.id.ep);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (user != null) {
                    userName = user.getDisplayName();
                    if (user.getPhotoUrl() != null) {
                        userPhotoUrl = user.getPhotoUrl().toString();
                    }
                    FriendlyMessage friendlyMessage = new FriendlyMessage(
                            messageEditText.getText().toString(),
                            userName,
                            userPhotoUrl);
                    // push() creates a child with a new unique, time-ordered key, and setValue
                    // writes the three message fields into it.
                    databaseRef.child("messages").push().setValue(friendlyMessage);
                    // Clearing the field fires the text watcher, which disables the send button
                    // again.
                    messageEditText.setText("");
                } else {
                    // The static field outlives this activity, so the text survives the trip
                    // through sign-in within the same process.
                    DeviceUtils.pendingMessage = messageEditText.getText().toString();
                    startActivity(new Intent(ChatActivity.this, SignInActivity.class));
                    finish();
                }
            }
        });

        // The parked text is cleared whether or not a user is present, so it is posted at most
        // once. If sign-in did not finish, the text is dropped.
        if (DeviceUtils.pendingMessage != null) {
            if (user != null) {
                userName = user.getDisplayName();
                if (user.getPhotoUrl() != null) {
                    userPhotoUrl = user.getPhotoUrl().toString();
                }
                FriendlyMessage friendlyMessage = new FriendlyMessage(
                        DeviceUtils.pendingMessage,
                        userName,
                        userPhotoUrl);
                databaseRef.child("messages").push().setValue(friendlyMessage);
            }
            DeviceUtils.pendingMessage = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The adapter listens only between onResume and onPause, so a paused screen receives no
        // database updates.
        adapter.stopListening();
    }

    @Override
    public void onResume() {
        super.onResume();
        adapter.startListening();
    }
}
