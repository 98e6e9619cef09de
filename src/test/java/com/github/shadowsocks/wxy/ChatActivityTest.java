/*
 * Robolectric tests of the chat flow. Sending while signed in stores the message under "messages"
 * and lists it. A reused list row keeps only its own avatar. Sending while signed out keeps the
 * text in DeviceUtils.pendingMessage until it is posted after sign-in. The sign-in screen reacts
 * to good and bad tokens, and the main screen's menu opens the chat. The helpers build tokens,
 * read the stored messages back by running the main looper, and drive SignInActivity through a
 * faked activity result.
 */
package com.github.shadowsocks.wxy;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;
import com.github.shadowsocks.MainActivity2;
import com.github.shadowsocks.bean.FriendlyMessage;
import com.github.shadowsocks.utils.DeviceUtils;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.database.*;
import com.wxy.vpn2017.R;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Base64;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {
  @Before
  public void reset() {
    // The database instance and the static draft outlive each test, so both are cleared to keep
    // one test from seeing another's data or draft.
    FirebaseDatabase.getInstance().getReference().setValue(null);
    DeviceUtils.pendingMessage = null;
  }

  /** A Google ID token with these claims. */
  private static String jwt(String claims) {
    // Each segment is URL-safe Base64 without padding, so the claims "{}" become "e30".
    Base64.Encoder e = Base64.getUrlEncoder().withoutPadding();
    return e.encodeToString("{\"alg\":\"RS256\"}".getBytes()) + "." + e.encodeToString(claims.getBytes()) + ".sig";
  }

  /** The stored messages, in key order. */
  private static String messages() {
    // A one-element array, because the anonymous listener can only capture an effectively final
    // local and must still hand back the value.
    Object[] v = new Object[1];
    FirebaseDatabase.getInstance().getReference("messages").addValueEventListener(new ValueEventListener() {
      public void onDataChange(DataSnapshot s) { v[0] = s.getValue(Map.class); }
      public void onCancelled(DatabaseError e) {}
    });
    // Runs queued main-thread work so the listener has been called before v[0] is read.
    shadowOf(getMainLooper()).idle();
    // With no data this gives the string "null", which the signed-out test checks for.
    return String.valueOf(v[0] == null ? null : ((Map<?, ?>) v[0]).values());
  }

  /** Signs in on a new sign-in screen with the token the result carries; what it then started. */
  private static Intent signIn(String token) {
    SignInActivity a = Robolectric.buildActivity(SignInActivity.class).setup().get();
    a.findViewById(R.id.eu).performClick();
    ShadowActivity s = shadowOf(a);
    // The first getNextStartedActivity takes the sign-in request, so the later call sees only what
    // the result started.
    s.receiveResult(s.getNextStartedActivity(), Activity.RESULT_OK,
        new Intent().putExtra("idToken", token));
    shadowOf(getMainLooper()).idle();
    return s.getNextStartedActivity();
  }

  private static String text(View row, int id) {
    return ((TextView) row.findViewById(id)).getText().toString();
  }

  @Test
  public void signedInSendStoresAndListsMessage() {
    // Signing in before the activity is built gives it a user named Ann with a photo URI.
    FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(
        jwt("{\"name\":\"Ann\",\"picture\":\"content://p/ann\"}"), null));
    // Push keys order by creation, so this older message lists first.
    FirebaseDatabase.getInstance().getReference("messages").push().setValue(new FriendlyMessage("old", "Bob", null));
    ChatActivity a = Robolectric.buildActivity(ChatActivity.class).setup().get();
    EditText input = a.findViewById(R.id.d8);
    Button send = a.findViewById(R.id.ep);
    // Send stays disabled for empty and whitespace-only input.
    assertFalse(send.isEnabled());
    input.setText(" \n ");
    assertFalse(send.isEnabled());
    input.setText("hi");
    assertTrue(send.isEnabled());
    send.performClick();
    assertEquals("", input.getText().toString());
    // Bob's message has no photoUrl entry because its photo was null.
    assertEquals("[{name=Bob, text=old}, {name=Ann, photoUrl=content://p/ann, text=hi}]", messages());

    // The list view is the first child of the d9 container.
    ListView list = (ListView) ((ViewGroup) a.findViewById(R.id.d9)).getChildAt(0);
    assertEquals(2, list.getAdapter().getCount());
    View old = list.getAdapter().getView(0, null, list), row = list.getAdapter().getView(1, null, list);
    assertEquals("hi", text(row, R.id.d_));
    assertEquals("Ann", text(row, R.id.db));
    assertNull(row.findViewById(R.id.da).getBackground());
    // A row without a photo gets the bb background, while a row with a photo gets none.
    assertEquals(R.drawable.bb, shadowOf(old.findViewById(R.id.da).getBackground()).getCreatedFromResId());
  }

  @Test
  public void reusedRowShowsOnlyItsOwnAvatar() throws Exception {
    File image = File.createTempFile("avatar", ".png");
    try (FileOutputStream out = new FileOutputStream(image)) {
      // A real 2x2 PNG, so the avatar view has an image it can decode.
      Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    DatabaseReference messages = FirebaseDatabase.getInstance().getReference("messages");
    messages.push().setValue(new FriendlyMessage("a", "Ann", Uri.fromFile(image).toString()));
    messages.push().setValue(new FriendlyMessage("b", "Bob", null));
    ChatActivity a = Robolectric.buildActivity(ChatActivity.class).setup().get();
    ListView list = (ListView) ((ViewGroup) a.findViewById(R.id.d9)).getChildAt(0);
    // Row 1's view is passed as the recycled view for row 0, as a list does on scroll.
    View row = list.getAdapter().getView(0, list.getAdapter().getView(1, null, list), list);
    ImageView photo = row.findViewById(R.id.da);
    assertNotNull(photo.getDrawable());
    assertNull(photo.getBackground());
    // Binding the recycled row back to Bob must drop Ann's image and restore the background.
    list.getAdapter().getView(1, row, list);
    assertNull(photo.getDrawable());
    assertEquals(R.drawable.bb, shadowOf(photo.getBackground()).getCreatedFromResId());
  }

  @Test
  public void signedOutSendKeepsDraftThatIsPostedOnceAfterSignIn() {
    ChatActivity a = Robolectric.buildActivity(ChatActivity.class).setup().get();
    ((EditText) a.findViewById(R.id.d8)).setText("draft");
    a.findViewById(R.id.ep).performClick();
    assertEquals("draft", DeviceUtils.pendingMessage);
    // The signed-out send finishes the chat and opens sign-in without storing anything.
    assertTrue(a.isFinishing());
    assertEquals(SignInActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    assertEquals("null", messages());

    Intent chat = signIn(jwt("{\"name\":\"Ann\"}"));
    // Two chat screens start from the same intent, yet the draft is stored only once.
    Robolectric.buildActivity(ChatActivity.class, chat).setup();
    Robolectric.buildActivity(ChatActivity.class, chat).setup();
    assertEquals("[{name=Ann, text=draft}]", messages());
  }

  @Test
  public void signInOpensChatOrShowsFailure() {
    // With no token, nothing starts and no toast shows.
    assertNull(signIn(null));
    assertNull(ShadowToast.getLatestToast());
    assertNull(signIn("not-a-token"));
    assertEquals("Authentication failed.", ShadowToast.getTextOfLatestToast());
    // Any well-formed token, even one with empty claims, opens the chat.
    assertEquals(ChatActivity.class.getName(), signIn(jwt("{}")).getComponent().getClassName());
  }

  @Test
  public void mainScreenChatItemOpensChat() {
    MainActivity2 m = Robolectric.buildActivity(MainActivity2.class).setup().get();
    // performIdentifierAction returns true only when the item is handled.
    assertTrue(((Toolbar) m.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.chat, 0));
    assertEquals(ChatActivity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
  }
}
