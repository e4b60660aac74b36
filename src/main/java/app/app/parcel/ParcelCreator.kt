/*
 * Rebuilds objects from an Android Parcel for one of many Parcelable classes, chosen by the
 * integer given when the creator is built. Types 0 through 8 read tagged fields in a loop. In that
 * loop each header int's low 16 bits pick a field, other ids go to b_2.O, and absent fields keep
 * null, zero or false defaults. Types 9 through 20 read values in a fixed order that has to match
 * how each class writes itself, and they nest other creators for embedded objects. The remaining
 * types hand the parcel straight to a library constructor, and newArray returns a typed array for
 * the same type numbers.
 */
package app.parcel

import android.os.Parcel
import android.os.Parcelable

import com.minetec.unrealnotepad.database.entity.Cover
import com.minetec.unrealnotepad.database.entity.Folders
import com.minetec.unrealnotepad.database.entity.Note
import com.minetec.unrealnotepad.database.entity.NoteBody
import com.minetec.unrealnotepad.database.entity.PinnedColors
import com.minetec.unrealnotepad.database.model.FolderDataClass
import com.minetec.unrealnotepad.database.model.GradientData
import com.minetec.unrealnotepad.database.model.NoteBg
import com.minetec.unrealnotepad.database.model.NoteReminder
import com.minetec.unrealnotepad.database.model.SliderData
import com.google.android.exoplayer2.metadata.flac.PictureFrame
import com.google.android.exoplayer2.metadata.flac.VorbisComment
import com.google.android.exoplayer2.metadata.icy.IcyHeaders
import com.google.android.exoplayer2.metadata.icy.IcyInfo
import com.google.android.exoplayer2.metadata.id3.ApicFrame
import com.google.android.exoplayer2.metadata.id3.BinaryFrame
import com.google.android.exoplayer2.metadata.id3.ChapterFrame
import com.google.android.exoplayer2.metadata.id3.ChapterTocFrame
import com.google.android.exoplayer2.metadata.id3.CommentFrame
import com.google.android.exoplayer2.metadata.id3.GeobFrame
import com.google.android.exoplayer2.metadata.id3.InternalFrame
import com.google.android.gms.internal.firebase_auth_api.zzahp
import com.google.android.gms.internal.firebase_auth_api.zzahr
import com.google.firebase.auth.EmailAuthCredential
import com.google.firebase.auth.FacebookAuthCredential
import com.google.firebase.auth.PhoneAuthProvider.ForceResendingToken
import com.google.firebase.auth.PhoneMultiFactorInfo
import com.google.firebase.auth.PlayGamesAuthCredential
import com.google.firebase.auth.TotpMultiFactorInfo
import com.google.firebase.auth.TwitterAuthCredential
import com.google.firebase.auth.UserProfileChangeRequest
import com.google.firebase.auth.zze

/**
 * Parcelable.Creator shared by several parcelable classes; [type] selects which one is created.
 */
class ParcelCreator(val type: Int) : Parcelable.Creator<Any?> {
    /**
     * Picks a branch by type and returns a new instance. Each branch reads from the parcel's
     * current data position, so the parcel has to sit at the start of the object. Any type outside
     * 0 to 28, including negative values, falls to the last branch.
     */
    override fun createFromParcel(parcel: Parcel?): Any? {
        when (type) {
            0 -> {
                // The value from S is the stop position for the field loop below. It is computed
                // before the null assertion, so a null parcel reaches S first.
                val end = com.google.firebase.b_2.S(parcel)
                var field1: String? = null
                var field2: String? = null
                var field3: Long = 0
                var field4: String? = null
                // Reads headers until the data position reaches end. If a field id appears twice,
                // the later value wins, and a missing id keeps its default.
                while (parcel!!.dataPosition() < end) {
                    val header = parcel.readInt()
                    when (header.toChar()) {
                        '\u0001' -> {
                            field1 = com.google.firebase.b_2.p(header, parcel)
                        }
                        '\u0002' -> {
                            field2 = com.google.firebase.b_2.p(header, parcel)
                        }
                        '\u0003' -> {
                            // Id 3 is the only Long field; it stays 0 when no id-3 header appears
                            // before end.
                            field3 = com.google.firebase.b_2.L(header, parcel)
                        }
                        '\u0004' -> {
                            field4 = com.google.firebase.b_2.p(header, parcel)
                        }
                        else -> com.google.firebase.b_2.O(header, parcel)
                    }
                }
                // v gets the same end value once the loop has stopped, and this happens before any
                // object is built.
                com.google.firebase.b_2.v(end, parcel)
                // Arguments follow field id order 1 to 4, so the third argument is the Long from
                // id 3.
                return PhoneMultiFactorInfo(field1, field2, field3, field4)
            }
            1 -> {
                val end = com.google.firebase.b_2.S(parcel)
                var field1: String? = null
                while (parcel!!.dataPosition() < end) {
                    val header = parcel.readInt()
                    // Only id 1 is kept; every other header goes to O along with the parcel.
                    if (header.toChar() != '\u0001') {
                        com.google.firebase.b_2.O(header, parcel)
                    } else {
                        field1 = com.google.firebase.b_2.p(header, parcel)
                    }
                }
                com.google.firebase.b_2.v(end, parcel)
                // If no id-1 field is present, the credential is built with null.
                return PlayGamesAuthCredential(field1)
            }
            2 -> {
                val end = com.google.firebase.b_2.S(parcel)
                var field1: String? = null
                var field2: String? = null
                // field4 is declared before field3 but is still passed fourth to the constructor,
                // matching id 4.
                var field4: zzahp? = null
                var field3: Long = 0
                while (parcel!!.dataPosition() < end) {
                    val header = parcel.readInt()
                    when (header.toChar()) {
                        '\u0001' -> {
                            field1 = com.google.firebase.b_2.p(header, parcel)
                        }
                        '\u0002' -> {
                            field2 = com.google.firebase.b_2.p(header, parcel)
                        }
                        '\u0003' -> {
                            field3 = com.google.firebase.b_2.L(header, parcel)
                        }
                        '\u0004' -> {
                            // Id 4 holds a nested object read through o with zzahp.CREATOR. The
                            // nullable cast leaves the field null when id 4 never appears.
                            field4 = com.google.firebase.b_2.o(
                                parcel,
                                header,
                                zzahp.CREATOR
                            ) as zzahp?
                        }
                        else -> com.google.firebase.b_2.O(header, parcel)
                    }
                }
                com.google.firebase.b_2.v(end, parcel)
                // Arguments go in id order, so the nested zzahp value from id 4 is last.
                return TotpMultiFactorInfo(field1, field2, field3, field4)
            }
            3 -> {
                val end = com.google.firebase.b_2.S(parcel)
                var field1: String? = null
                var field2: String? = null
                while (parcel!!.dataPosition() < end) {
                    val header = parcel.readInt()
                    when (header.toChar()) {
                        '\u0001' -> {
                            field1 = com.google.firebase.b_2.p(header, parcel)
                        }
                        '\u0002' -> {
                            field2 = com.google.firebase.b_2.p(header, parcel)
                        }
                        else -> com.google.firebase.b_2.O(header, parcel)
                    }
                }
                com.google.firebase.b_2.v(end, parcel)
                // Both strings stay null if their ids are absent; the constructor receives them in
                // id order.
                return TwitterAuthCredential(field1, field2)
            }
            4 -> {
                val end = com.google.firebase.b_2.S(parcel)
                // No field uses id 1 here, so a header with id 1 falls to the else branch and only
                // ids 2 to 5 reach the constructor.
                var field2: String? = null
                var field3: String? = null
                var field4 = false
                var field5 = false
                while (parcel!!.dataPosition() < end) {
                    val header = parcel.readInt()
                    when (header.toChar()) {
                        '\u0002' -> {
                            field2 = com.google.firebase.b_2.p(header, parcel)
                        }
                        '\u0003' -> {
                            field3 = com.google.firebase.b_2.p(header, parcel)
                        }
                        '\u0004' -> {
                            // Ids 4 and 5 are booleans read through F, and both default to false
                            // when absent.
                            field4 = com.google.firebase.b_2.F(header, parcel)
                        }
                        '\u0005' -> {
                            field5 = com.google.firebase.b_2.F(header, parcel)
                        }
                        else -> com.google.firebase.b_2.O(header, parcel)
                    }
                }
                com.google.firebase.b_2.v(end, parcel)
                // The four values are passed in id order 2, 3, 4, 5.
                return UserProfileChangeRequest(field2, field3, field4, field5)
            }
            5 -> {
                val end = com.google.firebase.b_2.S(parcel)
                // Every header before end goes to O, since ForceResendingToken is built with no
                // arguments.
                while (parcel!!.dataPosition() < end) {
                    val header = parcel.readInt()
                    com.google.firebase.b_2.O(header, parcel)
                }
                com.google.firebase.b_2.v(end, parcel)
                return ForceResendingToken()
            }
            6 -> {
                val end = com.google.firebase.b_2.S(parcel)
                var field1: String? = null
                var field2: String? = null
                var field3: String? = null
                // There are seven fields with ids 1 to 7; only id 4 is a nested zzahr object, and
                // the rest are strings.
                var field4: zzahr? = null
                var field5: String? = null
                var field6: String? = null
                var field7: String? = null
                while (parcel!!.dataPosition() < end) {
                    val header = parcel.readInt()
                    when (header.toChar()) {
                        '\u0001' -> {
                            field1 = com.google.firebase.b_2.p(header, parcel)
                        }
                        '\u0002' -> {
                            field2 = com.google.firebase.b_2.p(header, parcel)
                        }
                        '\u0003' -> {
                            field3 = com.google.firebase.b_2.p(header, parcel)
                        }
                        '\u0004' -> {
                            // Same nested-read pattern as type 2, but with zzahr.CREATOR; a
                            // missing id 4 leaves null.
                            field4 = com.google.firebase.b_2.o(
                                parcel,
                                header,
                                zzahr.CREATOR
                            ) as zzahr?
                        }
                        '\u0005' -> {
                            field5 = com.google.firebase.b_2.p(header, parcel)
                        }
                        '\u0006' -> {
                            field6 = com.google.firebase.b_2.p(header, parcel)
                        }
                        '\u0007' -> {
                            field7 = com.google.firebase.b_2.p(header, parcel)
                        }
                        else -> com.google.firebase.b_2.O(header, parcel)
                    }
                }
                com.google.firebase.b_2.v(end, parcel)
                // Arguments are passed in id order 1 to 7.
                return zze(field1, field2, field3, field4, field5, field6, field7)
            }
            7 -> {
                val end = com.google.firebase.b_2.S(parcel)
                var field1: String? = null
                var field2: String? = null
                var field3: String? = null
                var field4: String? = null
                // The only boolean, id 5, defaults to false.
                var field5 = false
                while (parcel!!.dataPosition() < end) {
                    val header = parcel.readInt()
                    when (header.toChar()) {
                        '\u0001' -> {
                            field1 = com.google.firebase.b_2.p(header, parcel)
                        }
                        '\u0002' -> {
                            field2 = com.google.firebase.b_2.p(header, parcel)
                        }
                        '\u0003' -> {
                            field3 = com.google.firebase.b_2.p(header, parcel)
                        }
                        '\u0004' -> {
                            field4 = com.google.firebase.b_2.p(header, parcel)
                        }
                        '\u0005' -> {
                            field5 = com.google.firebase.b_2.F(header, parcel)
                        }
                        else -> com.google.firebase.b_2.O(header, parcel)
                    }
                }
                com.google.firebase.b_2.v(end, parcel)
                // Four strings then the boolean, in id order 1 to 5.
                return EmailAuthCredential(field1, field2, field3, field4, field5)
            }
            // Same single-string layout as type 1, keeping only id 1.
            8 -> {
                val end = com.google.firebase.b_2.S(parcel)
                var field1: String? = null
                while (parcel!!.dataPosition() < end) {
                    val header = parcel.readInt()
                    if (header.toChar() != '\u0001') {
                        com.google.firebase.b_2.O(header, parcel)
                    } else {
                        field1 = com.google.firebase.b_2.p(header, parcel)
                    }
                }
                com.google.firebase.b_2.v(end, parcel)
                return FacebookAuthCredential(field1)
            }
            9 -> {
                // Kotlin evaluates arguments left to right, so the constructor's parameter order
                // is the read order. A null parcel fails at the !! here.
                return Cover(parcel!!.readString(), parcel.readString(), parcel.readString())
            }
            10 -> {
                // The layout is int, string, int, string, int, a boolean stored as an int, then a
                // string. Any nonzero int reads as true.
                return Folders(
                    parcel!!.readInt(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readInt() != 0,
                    parcel.readString()
                )
            }
            11 -> {
                // The long and the string are read first because the body count and bodies come
                // third in the layout.
                val readLong = parcel!!.readLong()
                val readString = parcel.readString()
                // A count of 0 gives an empty list, while a negative count makes the ArrayList
                // constructor throw IllegalArgumentException.
                val bodyCount = parcel.readInt()
                val bodies = ArrayList<NoteBody>(bodyCount)
                for (i in 0 until bodyCount) {
                    // Each body is read in place through NoteBody.CREATOR and consumes its own
                    // fields before the next one starts.
                    bodies.add(NoteBody.CREATOR.createFromParcel(parcel))
                }
                // The remaining reads run in argument order: two strings, four int-encoded
                // booleans, an int, two booleans, two strings, an int, a boolean, three strings,
                // an inline Cover, an int, and an inline NoteBg. No presence flag comes before
                // Cover or NoteBg, so both are always read.
                return Note(
                    readLong, readString, bodies, parcel.readString(),
                    parcel.readString(), parcel.readInt() != 0, parcel.readInt() != 0, parcel.readInt() != 0, parcel.readInt() != 0,
                    parcel.readInt(), parcel.readInt() != 0, parcel.readInt() != 0, parcel.readString(), parcel.readString(),
                    parcel.readInt(), parcel.readInt() != 0, parcel.readString(), parcel.readString(),
                    parcel.readString(), Cover.CREATOR.createFromParcel(parcel), parcel.readInt(),
                    NoteBg.CREATOR.createFromParcel(parcel)
                )
            }
            12 -> {
                // Three strings, a boolean stored as an int, a string and an int, in that order.
                return NoteBody(
                    parcel!!.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.readInt()
                )
            }
            13 -> {
                // Two ints followed by two int-encoded booleans.
                return PinnedColors(
                    parcel!!.readInt(),
                    parcel.readInt(),
                    parcel.readInt() != 0,
                    parcel.readInt() != 0
                )
            }
            14 -> {
                // The parcel is passed without a null assertion to the library class's Parcel
                // constructor, which does all the reading.
                return PictureFrame(parcel)
            }
            15 -> {
                return VorbisComment(parcel)
            }
            16 -> {
                // Same layout as type 10 except for one extra int just before the boolean.
                return FolderDataClass(
                    parcel!!.readInt(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt() != 0,
                    parcel.readString()
                )
            }
            17 -> {
                // Two ints read in a row, in constructor order.
                return GradientData(parcel!!.readInt(), parcel.readInt())
            }
            18 -> {
                // The third int is a presence flag. A value of 0 gives a null gradient, and any
                // other value makes GradientData.CREATOR read the nested object that follows.
                return NoteBg(
                    parcel!!.readInt(),
                    parcel.readInt(),
                    if (parcel.readInt() == 0) null else GradientData.CREATOR.createFromParcel(parcel)
                )
            }
            19 -> {
                // A long, an int-encoded boolean, two strings and an int.
                return NoteReminder(
                    parcel!!.readLong(), parcel.readInt() != 0, parcel.readString(),
                    parcel.readString(), parcel.readInt()
                )
            }
            20 -> {
                // Two floats read in order.
                return SliderData(parcel!!.readFloat(), parcel.readFloat())
            }
            21 -> {
                // Types 21 through 28 and the last branch all pass the parcel directly to the
                // class's Parcel constructor.
                return IcyHeaders(parcel)
            }
            22 -> {
                return IcyInfo(parcel)
            }
            23 -> {
                return ApicFrame(parcel)
            }
            24 -> {
                return BinaryFrame(parcel)
            }
            25 -> {
                return ChapterFrame(parcel)
            }
            26 -> {
                return ChapterTocFrame(parcel)
            }
            27 -> {
                return CommentFrame(parcel)
            }
            28 -> {
                return GeobFrame(parcel)
            }
            else -> {
                // Catches every type not listed above, so an unexpected value is read as
                // InternalFrame instead of failing here.
                return InternalFrame(parcel)
            }
        }
    }

    /**
     * Returns an empty array of the given size whose element type matches the class
     * createFromParcel builds for the same type. This mapping has to stay in step with the
     * branches above.
     */
    override fun newArray(size: Int): Array<out Any?> {
        when (type) {
            // Every slot starts as null, and a negative size throws NegativeArraySizeException.
            0 -> return arrayOfNulls<PhoneMultiFactorInfo?>(size)
            1 -> return arrayOfNulls<PlayGamesAuthCredential?>(size)
            2 -> return arrayOfNulls<TotpMultiFactorInfo?>(size)
            3 -> return arrayOfNulls<TwitterAuthCredential?>(size)
            4 -> return arrayOfNulls<UserProfileChangeRequest?>(size)
            5 -> return arrayOfNulls<ForceResendingToken?>(size)
            6 -> return arrayOfNulls<zze?>(size)
            7 -> return arrayOfNulls<EmailAuthCredential?>(size)
            8 -> return arrayOfNulls<FacebookAuthCredential?>(size)
            9 -> return arrayOfNulls<Cover?>(size)
            10 -> return arrayOfNulls<Folders?>(size)
            11 -> return arrayOfNulls<Note?>(size)
            12 -> return arrayOfNulls<NoteBody?>(size)
            13 -> return arrayOfNulls<PinnedColors?>(size)
            14 -> return arrayOfNulls<PictureFrame?>(size)
            15 -> return arrayOfNulls<VorbisComment?>(size)
            16 -> return arrayOfNulls<FolderDataClass?>(size)
            17 -> return arrayOfNulls<GradientData?>(size)
            18 -> return arrayOfNulls<NoteBg?>(size)
            19 -> return arrayOfNulls<NoteReminder?>(size)
            20 -> return arrayOfNulls<SliderData?>(size)
            21 -> return arrayOfNulls<IcyHeaders?>(size)
            22 -> return arrayOfNulls<IcyInfo?>(size)
            23 -> return arrayOfNulls<ApicFrame?>(size)
            24 -> return arrayOfNulls<BinaryFrame?>(size)
            25 -> return arrayOfNulls<ChapterFrame?>(size)
            26 -> return arrayOfNulls<ChapterTocFrame?>(size)
            27 -> return arrayOfNulls<CommentFrame?>(size)
            28 -> return arrayOfNulls<GeobFrame?>(size)
            else -> return arrayOfNulls<InternalFrame?>(size)
        }
    }
}
