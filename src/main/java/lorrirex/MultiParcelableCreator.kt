/*
 * Rebuilds objects from a Parcel for one of thirty result classes: type 0 to 28 each pick their
 * own class, and every other value, negatives included, picks SavePasswordRequest. Most branches
 * walk a tagged region. They get a bound `end` from b_2.S, read one int header per field, and pick
 * a local by the header's low 16 bits. When the loop stops they hand `end` to b_2.v and pass the
 * locals to the result class's constructor. Branches 9 to 16 instead give the whole parcel to the
 * target class, and branches 17, 19 and 20 record the field ids seen and check the final position
 * themselves. The instance holds no state except `type`, so createFromParcel and newArray branch
 * on the same value and can be called any number of times.
 */
package lorrirex

import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

import com.google.firebase.b_2

import util.ViewModelFactoryProvider

/**
 * Parcelable.Creator shared by several parcelable types; [type] selects which one is read or allocated.
 */
class MultiParcelableCreator(@JvmField val type: Int) : Parcelable.Creator<Any?> {
  /**
   * Reading starts at the parcel's current dataPosition, so the caller must place the parcel at
   * the start of an object of the kind `type` names. In each tagged branch, a local keeps its
   * default of 0, 0L, false or null when its field id never appears. If an id appears twice, the
   * later value overwrites the earlier one.
   */
  override fun createFromParcel(parcel: Parcel): Any? =
    when (type) {
      // Ids 2, 3 and 4 fill the error code, the message and the extra code, and the constructor
      // takes them in that id order. No case handles id 1, so a header whose low 16 bits are 1
      // goes to the else branch with all other unlisted ids.
      0 -> {
        val source = parcel
        // `end` serves only as the loop bound and as the argument to b_2.v after the loop. The
        // condition re-reads dataPosition on every turn, so the loop ends only once the field
        // reads have moved the position to `end` or beyond.
        val end = b_2.S(source)
        var errorCode = 0
        var errorMessage: String? = null
        var extraCode = 0
        while (source.dataPosition() < end) {
          val header = source.readInt()
          when (header.toChar()) {
            '\u0002' -> {
              errorCode = b_2.J(header, source)
            }
            '\u0003' -> {
              errorMessage = b_2.p(header, source)
            }
            '\u0004' -> {
              extraCode = b_2.J(header, source)
            }
            else -> {
              // Every id without its own case lands here with its header, so an unlisted id does
              // not end the loop by itself.
              b_2.O(header, source)
            }
          }
        }
        // It gets the same `end` that bounded the loop. The constructor below runs only if this
        // call returns normally, because a thrown exception leaves the branch before the object is
        // built.
        b_2.v(end, source)
        com.google.android.gms.fido.fido2.api.common.AuthenticatorErrorResponse(errorCode, errorMessage, extraCode)
      }
      1 -> {
        val source = parcel
        val end = b_2.S(source)
        var firstText: String? = null
        // This is the only nullable Boolean local in the creator. It is filled from b_2.G rather
        // than b_2.F, and the constructor receives null, not false, when id 3 is absent.
        var flag: Boolean? = null
        var secondText: String? = null
        var thirdText: String? = null
        while (source.dataPosition() < end) {
          val header = source.readInt()
          when (header.toChar()) {
            '\u0002' -> {
              firstText = b_2.p(header, source)
            }
            '\u0003' -> {
              flag = b_2.G(header, source)
            }
            '\u0004' -> {
              secondText = b_2.p(header, source)
            }
            '\u0005' -> {
              thirdText = b_2.p(header, source)
            }
            else -> {
              b_2.O(header, source)
            }
          }
        }
        b_2.v(end, source)
        // The arguments follow ids 2 to 5 in order: text, flag, text, text.
        com.google.android.gms.fido.fido2.api.common.AuthenticatorSelectionCriteria(firstText, flag, secondText, thirdText)
      }
      2 -> {
        val source = parcel
        val end = b_2.S(source)
        var options: com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialCreationOptions? = null
        var uri: Uri? = null
        var bytes: ByteArray? = null
        while (source.dataPosition() < end) {
          val header = source.readInt()
          when (header.toChar()) {
            '\u0002' -> {
              // The nested object is read with the CREATOR of PublicKeyCredentialCreationOptions
              // passed in, so that class's own creator handles the layout inside it, not this
              // branch.
              options = b_2.o(source, header, com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialCreationOptions.CREATOR)
            }
            '\u0003' -> {
              uri = b_2.o(source, header, Uri.CREATOR)
            }
            '\u0004' -> {
              // Absent id 4 leaves `bytes` null, and the constructor gets null, not an empty
              // array.
              bytes = b_2.l(header, source)
            }
            else -> {
              b_2.O(header, source)
            }
          }
        }
        b_2.v(end, source)
        com.google.android.gms.fido.fido2.api.common.BrowserPublicKeyCredentialCreationOptions(options, uri, bytes)
      }
      // Uses the same three-field layout as branch 2. Only the CREATOR used for id 2 and the class
      // constructed differ.
      3 -> {
        val source = parcel
        val end = b_2.S(source)
        var options: com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialRequestOptions? = null
        var uri: Uri? = null
        var bytes: ByteArray? = null
        while (source.dataPosition() < end) {
          val header = source.readInt()
          when (header.toChar()) {
            '\u0002' -> {
              options = b_2.o(source, header, com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialRequestOptions.CREATOR)
            }
            '\u0003' -> {
              uri = b_2.o(source, header, Uri.CREATOR)
            }
            '\u0004' -> {
              bytes = b_2.l(header, source)
            }
            else -> {
              b_2.O(header, source)
            }
          }
        }
        b_2.v(end, source)
        com.google.android.gms.fido.fido2.api.common.BrowserPublicKeyCredentialRequestOptions(options, uri, bytes)
      }
      4 -> {
        val source = parcel
        val end = b_2.S(source)
        var firstBytes: ByteArray? = null
        var secondBytes: ByteArray? = null
        var thirdBytes: ByteArray? = null
        // Id 1 carries this long while ids 2 to 4 carry the byte arrays. The constructor takes the
        // long first, which keeps it in id order.
        var longValue = 0L
        while (source.dataPosition() < end) {
          val header = source.readInt()
          when (header.toChar()) {
            '\u0001' -> {
              longValue = b_2.L(header, source)
            }
            '\u0002' -> {
              firstBytes = b_2.l(header, source)
            }
            '\u0003' -> {
              secondBytes = b_2.l(header, source)
            }
            '\u0004' -> {
              thirdBytes = b_2.l(header, source)
            }
            else -> {
              b_2.O(header, source)
            }
          }
        }
        b_2.v(end, source)
        com.google.android.gms.fido.fido2.api.common.zzq(longValue, firstBytes, secondBytes, thirdBytes)
      }
      // Holds a single list field at id 1 whose elements are read with zzq.CREATOR, the class that
      // branch 4 builds. If id 1 is absent, the constructor gets a null list, not an empty one.
      5 -> {
        val source = parcel
        val end = b_2.S(source)
        var entries: java.util.ArrayList<com.google.android.gms.fido.fido2.api.common.zzq>? = null
        while (source.dataPosition() < end) {
          val header = source.readInt()
          when (header.toChar()) {
            '\u0001' -> {
              entries = b_2.t(source, header, com.google.android.gms.fido.fido2.api.common.zzq.CREATOR)
            }
            else -> {
              b_2.O(header, source)
            }
          }
        }
        b_2.v(end, source)
        com.google.android.gms.fido.fido2.api.common.zzs(entries)
      }
      // Holds one Boolean at id 1, which stays false when absent. Every other id goes to the else
      // branch.
      6 -> {
        val source = parcel
        val end = b_2.S(source)
        var flag = false
        while (source.dataPosition() < end) {
          val header = source.readInt()
          when (header.toChar()) {
            '\u0001' -> {
              flag = b_2.F(header, source)
            }
            else -> {
              b_2.O(header, source)
            }
          }
        }
        b_2.v(end, source)
        com.google.android.gms.fido.fido2.api.common.zzu(flag)
      }
      // Only id 2 is recognised. A parcel holding the value under id 1 would leave `appId` null.
      7 -> {
        val source = parcel
        val end = b_2.S(source)
        var appId: String? = null
        while (source.dataPosition() < end) {
          val header = source.readInt()
          when (header.toChar()) {
            '\u0002' -> {
              appId = b_2.p(header, source)
            }
            else -> {
              b_2.O(header, source)
            }
          }
        }
        b_2.v(end, source)
        com.google.android.gms.fido.fido2.api.common.FidoAppIdExtension(appId)
      }
      8 -> {
        val source = parcel
        val end = b_2.S(source)
        var longValue = 0L
        var firstFlag = false
        var secondFlag = false
        var firstText: String? = null
        var secondText: String? = null
        var firstBytes: ByteArray? = null
        var secondBytes: ByteArray? = null
        // The locals are declared with the long first, but the cases map ids 1 to 7 to text, text,
        // bytes, bytes, flag, flag, long, and the constructor call uses exactly that order. Moving
        // a case without moving its argument would silently swap two values of the same type.
        while (source.dataPosition() < end) {
          val header = source.readInt()
          when (header.toChar()) {
            '\u0001' -> {
              firstText = b_2.p(header, source)
            }
            '\u0002' -> {
              secondText = b_2.p(header, source)
            }
            '\u0003' -> {
              firstBytes = b_2.l(header, source)
            }
            '\u0004' -> {
              secondBytes = b_2.l(header, source)
            }
            '\u0005' -> {
              firstFlag = b_2.F(header, source)
            }
            '\u0006' -> {
              secondFlag = b_2.F(header, source)
            }
            '\u0007' -> {
              longValue = b_2.L(header, source)
            }
            else -> {
              b_2.O(header, source)
            }
          }
        }
        b_2.v(end, source)
        com.google.android.gms.fido.fido2.api.common.FidoCredentialDetails(firstText, secondText, firstBytes, secondBytes, firstFlag, secondFlag, longValue)
      }
      // Branches 9 to 16 read no headers here and call neither b_2.S nor b_2.v. How far the parcel
      // position moves depends wholly on the constructor or factory of the target class.
      9 -> {
        val source = parcel
        android.support.v4.media.MediaBrowserCompat.MediaItem(source)
      }
      10 -> {
        val source = parcel
        // The platform MediaDescription is read first through its own CREATOR and then passed to
        // fromMediaDescription. The result is whatever that factory returns for it.
        android.support.v4.media.MediaDescriptionCompat.fromMediaDescription(android.media.MediaDescription.CREATOR.createFromParcel(source))
      }
      11 -> {
        val source = parcel
        android.support.v4.media.MediaMetadataCompat(source)
      }
      12 -> {
        val source = parcel
        // Kotlin evaluates arguments from left to right, so the int is consumed before the float.
        // Swapping the two calls would read the same bytes in the other order.
        android.support.v4.media.RatingCompat(source.readInt(), source.readFloat())
      }
      13 -> {
        val source = parcel
        // The parcel goes straight to ResultReceiver's Parcel constructor, which does all the
        // reading.
        android.support.v4.os.ResultReceiver(source)
      }
      14 -> {
        val source = parcel
        // All reading is done by ActivityResult's Parcel constructor.
        androidx.activity.result.ActivityResult(source)
      }
      15 -> {
        val source = parcel
        // All reading is done by IntentSenderRequest's Parcel constructor.
        androidx.activity.result.IntentSenderRequest(source)
      }
      16 -> {
        val source = parcel
        // All reading is done by the Parcel constructor of the nested BadgeState.State class.
        com.google.android.material.badge.BadgeState.State(source)
      }
      17 -> {
        val source = parcel
        val end = b_2.S(source)
        // ids of the fields that were present in the parcel
        val presentFields: java.util.HashSet<Int> = java.util.HashSet()
        var firstNumber = 0
        var items: java.util.ArrayList<com.google.android.gms.auth.api.accounttransfer.zzu>? = null
        var secondNumber = 0
        var details: com.google.android.gms.auth.api.accounttransfer.zzs? = null
        while (source.dataPosition() < end) {
          val header = source.readInt()
          when (header.toChar()) {
            '\u0001' -> {
              // The id is added before its value is read. Adding an id that is already present
              // leaves the set unchanged, so a repeated field counts once while its value is
              // overwritten.
              presentFields.add(1)
              firstNumber = b_2.J(header, source)
            }
            '\u0002' -> {
              presentFields.add(2)
              // Elements are read with zzu.CREATOR, the class that branch 19 builds. That class in
              // turn holds a zzw from branch 20, which holds a DeviceMetaData from branch 21.
              items = b_2.t(source, header, com.google.android.gms.auth.api.accounttransfer.zzu.CREATOR)
            }
            '\u0003' -> {
              presentFields.add(3)
              secondNumber = b_2.J(header, source)
            }
            '\u0004' -> {
              presentFields.add(4)
              // The nested object uses zzs.CREATOR, the class that branch 18 builds.
              details = b_2.o(source, header, com.google.android.gms.auth.api.accounttransfer.zzs.CREATOR)
            }
            else -> {
              b_2.O(header, source)
            }
          }
        }
        // The loop stops once dataPosition is no longer below `end`, so inequality here can only
        // mean the last read went past it. For example, with end 120 and a final position of 124,
        // the branch throws ParseException and no zzo is created.
        if (source.dataPosition() == end) {
          // The set of seen ids comes first, ahead of the values. Ids that were never seen keep
          // their defaults and are left out of the set.
          com.google.android.gms.auth.api.accounttransfer.zzo(presentFields, firstNumber, items, secondNumber, details)
        } else {
          // The message is whatever ViewModelFactoryProvider.concat returns for `end` and the
          // given text. The exception also receives the parcel.
          throw com.google.android.gms.common.internal.safeparcel.SafeParcelReader.ParseException(ViewModelFactoryProvider.concat(end, "Overread allowed size end="), source)
        }
      }
      18 -> {
        val source = parcel
        // Holds one int and five string lists at ids 1 to 6, and the constructor takes them in
        // that order. Absent lists stay null.
        val end = b_2.S(source)
        var number = 0
        var firstList: java.util.ArrayList<String>? = null
        var secondList: java.util.ArrayList<String>? = null
        var thirdList: java.util.ArrayList<String>? = null
        var fourthList: java.util.ArrayList<String>? = null
        var fifthList: java.util.ArrayList<String>? = null
        while (source.dataPosition() < end) {
          val header = source.readInt()
          when (header.toChar()) {
            '\u0001' -> {
              number = b_2.J(header, source)
            }
            '\u0002' -> {
              firstList = b_2.r(header, source)
            }
            '\u0003' -> {
              secondList = b_2.r(header, source)
            }
            '\u0004' -> {
              thirdList = b_2.r(header, source)
            }
            '\u0005' -> {
              fourthList = b_2.r(header, source)
            }
            '\u0006' -> {
              fifthList = b_2.r(header, source)
            }
            else -> {
              b_2.O(header, source)
            }
          }
        }
        b_2.v(end, source)
        com.google.android.gms.auth.api.accounttransfer.zzs(number, firstList, secondList, thirdList, fourthList, fifthList)
      }
      19 -> {
        val source = parcel
        val end = b_2.S(source)
        // ids of the fields that were present in the parcel
        val presentFields: java.util.HashSet<Int> = java.util.HashSet()
        var number = 0
        var record: com.google.android.gms.auth.api.accounttransfer.zzw? = null
        var firstText: String? = null
        var secondText: String? = null
        var thirdText: String? = null
        while (source.dataPosition() < end) {
          val header = source.readInt()
          when (header.toChar()) {
            '\u0001' -> {
              presentFields.add(1)
              number = b_2.J(header, source)
            }
            '\u0002' -> {
              presentFields.add(2)
              // The record is read with zzw.CREATOR, the class that branch 20 builds.
              record = b_2.o(source, header, com.google.android.gms.auth.api.accounttransfer.zzw.CREATOR)
            }
            '\u0003' -> {
              presentFields.add(3)
              firstText = b_2.p(header, source)
            }
            '\u0004' -> {
              presentFields.add(4)
              secondText = b_2.p(header, source)
            }
            '\u0005' -> {
              presentFields.add(5)
              thirdText = b_2.p(header, source)
            }
            else -> {
              b_2.O(header, source)
            }
          }
        }
        // This is the same overread check as branch 17: a final position past `end` throws instead
        // of constructing zzu.
        if (source.dataPosition() == end) {
          com.google.android.gms.auth.api.accounttransfer.zzu(presentFields, number, record, firstText, secondText, thirdText)
        } else {
          throw com.google.android.gms.common.internal.safeparcel.SafeParcelReader.ParseException(ViewModelFactoryProvider.concat(end, "Overread allowed size end="), source)
        }
      }
      20 -> {
        val source = parcel
        val end = b_2.S(source)
        // ids of the fields that were present in the parcel
        val presentFields: java.util.HashSet<Int> = java.util.HashSet()
        var firstNumber = 0
        var text: String? = null
        var bytes: ByteArray? = null
        var intent: android.app.PendingIntent? = null
        var metaData: com.google.android.gms.auth.api.accounttransfer.DeviceMetaData? = null
        var secondNumber = 0
        while (source.dataPosition() < end) {
          val header = source.readInt()
          when (header.toChar()) {
            '\u0001' -> {
              presentFields.add(1)
              firstNumber = b_2.J(header, source)
            }
            '\u0002' -> {
              presentFields.add(2)
              text = b_2.p(header, source)
            }
            '\u0003' -> {
              presentFields.add(3)
              // Id 3 fills `secondNumber`, which the constructor takes right after `text`, keeping
              // the arguments in id order even though this local is declared last.
              secondNumber = b_2.J(header, source)
            }
            '\u0004' -> {
              presentFields.add(4)
              bytes = b_2.l(header, source)
            }
            '\u0005' -> {
              presentFields.add(5)
              // The PendingIntent is read with the platform PendingIntent.CREATOR passed in.
              intent = b_2.o(source, header, android.app.PendingIntent.CREATOR)
            }
            '\u0006' -> {
              presentFields.add(6)
              // The metadata is read with DeviceMetaData.CREATOR, the class that branch 21 builds.
              metaData = b_2.o(source, header, com.google.android.gms.auth.api.accounttransfer.DeviceMetaData.CREATOR)
            }
            else -> {
              b_2.O(header, source)
            }
          }
        }
        // This overread check matches branches 17 and 19. A position equal to `end` is the only
        // case that builds zzw.
        if (source.dataPosition() == end) {
          com.google.android.gms.auth.api.accounttransfer.zzw(presentFields, firstNumber, text, secondNumber, bytes, intent, metaData)
        } else {
          throw com.google.android.gms.common.internal.safeparcel.SafeParcelReader.ParseException(ViewModelFactoryProvider.concat(end, "Overread allowed size end="), source)
        }
      }
      21 -> {
        val source = parcel
        // Ids 1 to 4 give number, flag, long, flag, and the constructor follows that id order, not
        // the order in which the locals are declared.
        val end = b_2.S(source)
        var number = 0
        var firstFlag = false
        var secondFlag = false
        var longValue = 0L
        while (source.dataPosition() < end) {
          val header = source.readInt()
          when (header.toChar()) {
            '\u0001' -> {
              number = b_2.J(header, source)
            }
            '\u0002' -> {
              firstFlag = b_2.F(header, source)
            }
            '\u0003' -> {
              longValue = b_2.L(header, source)
            }
            '\u0004' -> {
              secondFlag = b_2.F(header, source)
            }
            else -> {
              b_2.O(header, source)
            }
          }
        }
        b_2.v(end, source)
        com.google.android.gms.auth.api.accounttransfer.DeviceMetaData(number, firstFlag, longValue, secondFlag)
      }
      22 -> {
        val source = parcel
        // This is the widest tagged branch, with ids 1 to 9. The constructor takes all nine in
        // exact id order: thirdFlag, at id 8, goes just before bundle, at id 9.
        val end = b_2.S(source)
        var scopes: java.util.ArrayList<com.google.android.gms.common.api.Scope>? = null
        var firstText: String? = null
        var account: android.accounts.Account? = null
        var secondText: String? = null
        var thirdText: String? = null
        var bundle: Bundle? = null
        var firstFlag = false
        var secondFlag = false
        var thirdFlag = false
        while (source.dataPosition() < end) {
          val header = source.readInt()
          when (header.toChar()) {
            '\u0001' -> {
              scopes = b_2.t(source, header, com.google.android.gms.common.api.Scope.CREATOR)
            }
            '\u0002' -> {
              firstText = b_2.p(header, source)
            }
            '\u0003' -> {
              firstFlag = b_2.F(header, source)
            }
            '\u0004' -> {
              secondFlag = b_2.F(header, source)
            }
            '\u0005' -> {
              account = b_2.o(source, header, android.accounts.Account.CREATOR)
            }
            '\u0006' -> {
              secondText = b_2.p(header, source)
            }
            '\u0007' -> {
              thirdText = b_2.p(header, source)
            }
            '\u0009' -> {
              bundle = b_2.k(header, source)
            }
            '\b' -> {
              thirdFlag = b_2.F(header, source)
            }
            else -> {
              b_2.O(header, source)
            }
          }
        }
        b_2.v(end, source)
        com.google.android.gms.auth.api.identity.AuthorizationRequest(scopes, firstText, firstFlag, secondFlag, account, secondText, thirdText, thirdFlag, bundle)
      }
      23 -> {
        val source = parcel
        // Uses ids 1 to 6: three strings, a string list, a GoogleSignInAccount read with its
        // CREATOR, and a PendingIntent. The constructor takes them in id order.
        val end = b_2.S(source)
        var firstText: String? = null
        var secondText: String? = null
        var thirdText: String? = null
        var texts: java.util.ArrayList<String>? = null
        var account: com.google.android.gms.auth.api.signin.GoogleSignInAccount? = null
        var intent: android.app.PendingIntent? = null
        while (source.dataPosition() < end) {
          val header = source.readInt()
          when (header.toChar()) {
            '\u0001' -> {
              firstText = b_2.p(header, source)
            }
            '\u0002' -> {
              secondText = b_2.p(header, source)
            }
            '\u0003' -> {
              thirdText = b_2.p(header, source)
            }
            '\u0004' -> {
              texts = b_2.r(header, source)
            }
            '\u0005' -> {
              account = b_2.o(source, header, com.google.android.gms.auth.api.signin.GoogleSignInAccount.CREATOR)
            }
            '\u0006' -> {
              intent = b_2.o(source, header, android.app.PendingIntent.CREATOR)
            }
            else -> {
              b_2.O(header, source)
            }
          }
        }
        b_2.v(end, source)
        com.google.android.gms.auth.api.identity.AuthorizationResult(firstText, secondText, thirdText, texts, account, intent)
      }
      24 -> {
        val source = parcel
        // Holds one PendingIntent at id 1. The result gets null when it is absent.
        val end = b_2.S(source)
        var intent: android.app.PendingIntent? = null
        while (source.dataPosition() < end) {
          val header = source.readInt()
          when (header.toChar()) {
            '\u0001' -> {
              intent = b_2.o(source, header, android.app.PendingIntent.CREATOR)
            }
            else -> {
              b_2.O(header, source)
            }
          }
        }
        b_2.v(end, source)
        com.google.android.gms.auth.api.identity.BeginSignInResult(intent)
      }
      25 -> {
        val source = parcel
        // Holds one int at id 1, which defaults to 0 when absent.
        val end = b_2.S(source)
        var number = 0
        while (source.dataPosition() < end) {
          val header = source.readInt()
          when (header.toChar()) {
            '\u0001' -> {
              number = b_2.J(header, source)
            }
            else -> {
              b_2.O(header, source)
            }
          }
        }
        b_2.v(end, source)
        com.google.android.gms.auth.api.identity.GetPhoneNumberHintIntentRequest(number)
      }
      26 -> {
        val source = parcel
        // Uses four strings at ids 1 to 4, a flag at id 5 and an int at id 6, passed in that
        // order.
        val end = b_2.S(source)
        var firstText: String? = null
        var secondText: String? = null
        var thirdText: String? = null
        var fourthText: String? = null
        var flag = false
        var number = 0
        while (source.dataPosition() < end) {
          val header = source.readInt()
          when (header.toChar()) {
            '\u0001' -> {
              firstText = b_2.p(header, source)
            }
            '\u0002' -> {
              secondText = b_2.p(header, source)
            }
            '\u0003' -> {
              thirdText = b_2.p(header, source)
            }
            '\u0004' -> {
              fourthText = b_2.p(header, source)
            }
            '\u0005' -> {
              flag = b_2.F(header, source)
            }
            '\u0006' -> {
              number = b_2.J(header, source)
            }
            else -> {
              b_2.O(header, source)
            }
          }
        }
        b_2.v(end, source)
        com.google.android.gms.auth.api.identity.GetSignInIntentRequest(firstText, secondText, thirdText, fourthText, flag, number)
      }
      27 -> {
        val source = parcel
        // The PendingIntent at id 1 comes first here, followed by two strings, a string list, a
        // string and an int at ids 2 to 6.
        val end = b_2.S(source)
        var intent: android.app.PendingIntent? = null
        var firstText: String? = null
        var secondText: String? = null
        var texts: java.util.ArrayList<String>? = null
        var thirdText: String? = null
        var number = 0
        while (source.dataPosition() < end) {
          val header = source.readInt()
          when (header.toChar()) {
            '\u0001' -> {
              intent = b_2.o(source, header, android.app.PendingIntent.CREATOR)
            }
            '\u0002' -> {
              firstText = b_2.p(header, source)
            }
            '\u0003' -> {
              secondText = b_2.p(header, source)
            }
            '\u0004' -> {
              texts = b_2.r(header, source)
            }
            '\u0005' -> {
              thirdText = b_2.p(header, source)
            }
            '\u0006' -> {
              number = b_2.J(header, source)
            }
            else -> {
              b_2.O(header, source)
            }
          }
        }
        b_2.v(end, source)
        com.google.android.gms.auth.api.identity.SaveAccountLinkingTokenRequest(intent, firstText, secondText, texts, thirdText, number)
      }
      28 -> {
        val source = parcel
        // Uses the same single-PendingIntent layout as branch 24; only the constructed class
        // differs.
        val end = b_2.S(source)
        var intent: android.app.PendingIntent? = null
        while (source.dataPosition() < end) {
          val header = source.readInt()
          when (header.toChar()) {
            '\u0001' -> {
              intent = b_2.o(source, header, android.app.PendingIntent.CREATOR)
            }
            else -> {
              b_2.O(header, source)
            }
          }
        }
        b_2.v(end, source)
        com.google.android.gms.auth.api.identity.SaveAccountLinkingTokenResult(intent)
      }
      else -> {
        val source = parcel
        // Reached for every `type` outside 0 to 28, so a creator made with type 40 or -1 reads
        // this layout. The matching else in newArray keeps the two methods in step.
        val end = b_2.S(source)
        var password: com.google.android.gms.auth.api.identity.SignInPassword? = null
        var text: String? = null
        var number = 0
        while (source.dataPosition() < end) {
          val header = source.readInt()
          when (header.toChar()) {
            '\u0001' -> {
              password = b_2.o(source, header, com.google.android.gms.auth.api.identity.SignInPassword.CREATOR)
            }
            '\u0002' -> {
              text = b_2.p(header, source)
            }
            '\u0003' -> {
              number = b_2.J(header, source)
            }
            else -> {
              b_2.O(header, source)
            }
          }
        }
        b_2.v(end, source)
        com.google.android.gms.auth.api.identity.SavePasswordRequest(password, text, number)
      }
    }

  /**
   * arrayOfNulls makes an array whose runtime element class is the one named. JVM arrays are
   * covariant, so the cast to Array<Any?> succeeds. Storing an object of another class in the
   * returned array throws ArrayStoreException, and a negative size throws
   * NegativeArraySizeException.
   */
  @Suppress("UNCHECKED_CAST")
  override fun newArray(size: Int): Array<Any?> =
    (when (type) {
      // Each branch here pairs with the same-numbered branch of createFromParcel. Changing one
      // class without the other would yield arrays that cannot hold the objects this creator
      // builds.
      0 -> arrayOfNulls<com.google.android.gms.fido.fido2.api.common.AuthenticatorErrorResponse>(size)
      1 -> arrayOfNulls<com.google.android.gms.fido.fido2.api.common.AuthenticatorSelectionCriteria>(size)
      2 -> arrayOfNulls<com.google.android.gms.fido.fido2.api.common.BrowserPublicKeyCredentialCreationOptions>(size)
      3 -> arrayOfNulls<com.google.android.gms.fido.fido2.api.common.BrowserPublicKeyCredentialRequestOptions>(size)
      4 -> arrayOfNulls<com.google.android.gms.fido.fido2.api.common.zzq>(size)
      5 -> arrayOfNulls<com.google.android.gms.fido.fido2.api.common.zzs>(size)
      6 -> arrayOfNulls<com.google.android.gms.fido.fido2.api.common.zzu>(size)
      7 -> arrayOfNulls<com.google.android.gms.fido.fido2.api.common.FidoAppIdExtension>(size)
      8 -> arrayOfNulls<com.google.android.gms.fido.fido2.api.common.FidoCredentialDetails>(size)
      9 -> arrayOfNulls<android.support.v4.media.MediaBrowserCompat.MediaItem>(size)
      10 -> arrayOfNulls<android.support.v4.media.MediaDescriptionCompat>(size)
      11 -> arrayOfNulls<android.support.v4.media.MediaMetadataCompat>(size)
      12 -> arrayOfNulls<android.support.v4.media.RatingCompat>(size)
      13 -> arrayOfNulls<android.support.v4.os.ResultReceiver>(size)
      14 -> arrayOfNulls<androidx.activity.result.ActivityResult>(size)
      15 -> arrayOfNulls<androidx.activity.result.IntentSenderRequest>(size)
      16 -> arrayOfNulls<com.google.android.material.badge.BadgeState.State>(size)
      // Types 17 to 21 use classes from the account transfer package, and the fido and account
      // transfer packages each have their own zzs and zzu. The package prefix is what tells types
      // 5 and 18, or 6 and 19, apart.
      17 -> arrayOfNulls<com.google.android.gms.auth.api.accounttransfer.zzo>(size)
      18 -> arrayOfNulls<com.google.android.gms.auth.api.accounttransfer.zzs>(size)
      19 -> arrayOfNulls<com.google.android.gms.auth.api.accounttransfer.zzu>(size)
      20 -> arrayOfNulls<com.google.android.gms.auth.api.accounttransfer.zzw>(size)
      21 -> arrayOfNulls<com.google.android.gms.auth.api.accounttransfer.DeviceMetaData>(size)
      // Types 22 to 28, and the else branch, cover classes from the identity package, matching the
      // last eight branches of createFromParcel.
      22 -> arrayOfNulls<com.google.android.gms.auth.api.identity.AuthorizationRequest>(size)
      23 -> arrayOfNulls<com.google.android.gms.auth.api.identity.AuthorizationResult>(size)
      24 -> arrayOfNulls<com.google.android.gms.auth.api.identity.BeginSignInResult>(size)
      25 -> arrayOfNulls<com.google.android.gms.auth.api.identity.GetPhoneNumberHintIntentRequest>(size)
      26 -> arrayOfNulls<com.google.android.gms.auth.api.identity.GetSignInIntentRequest>(size)
      27 -> arrayOfNulls<com.google.android.gms.auth.api.identity.SaveAccountLinkingTokenRequest>(size)
      28 -> arrayOfNulls<com.google.android.gms.auth.api.identity.SaveAccountLinkingTokenResult>(size)
      else -> arrayOfNulls<com.google.android.gms.auth.api.identity.SavePasswordRequest>(size)
    }) as Array<Any?>
}
