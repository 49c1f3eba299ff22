/*
 * Rebuilds wallet, common and location parcelables from a Parcel, with one creator instance per
 * target class chosen by an integer type code. newArray and createFromParcel switch on the same
 * code: codes 0 to 28 map to fixed classes and every other value maps to zzeg. Each
 * createFromParcel case follows one pattern. It takes the object's end position, then loops
 * reading a header int whose low 16 bits pick a field tag, and stores the field in a local through
 * ParcelFieldReader or skips it. It then runs the end check and copies the locals into a new
 * object. A field that never appears in the parcel keeps its declared default.
 */
package wallet.parcel;

import android.app.PendingIntent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.internal.ClientIdentity;
import com.google.android.gms.common.zzp;
import com.google.android.gms.common.zzr;
import com.google.android.gms.common.zzt;
import com.google.android.gms.identity.intents.model.UserAddress;
import com.google.android.gms.internal.location.zzee;
import com.google.android.gms.internal.location.zzeg;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.wallet.CreditCardExpirationDate;
import com.google.android.gms.wallet.GiftCardWalletObject;
import com.google.android.gms.wallet.InstrumentInfo;
import com.google.android.gms.wallet.IsReadyToPayRequest;
import com.google.android.gms.wallet.LoyaltyWalletObject;
import com.google.android.gms.wallet.MaskedWallet;
import com.google.android.gms.wallet.OfferWalletObject;
import com.google.android.gms.wallet.PaymentCardRecognitionIntentRequest;
import com.google.android.gms.wallet.PaymentCardRecognitionIntentResponse;
import com.google.android.gms.wallet.PaymentCardRecognitionResult;
import com.google.android.gms.wallet.callback.CallbackInput;
import com.google.android.gms.wallet.callback.CallbackOutput;
import com.google.android.gms.wallet.callback.IntermediatePaymentData;
import com.google.android.gms.wallet.callback.PaymentAuthorizationResult;
import com.google.android.gms.wallet.callback.PaymentDataRequestUpdate;
import com.google.android.gms.wallet.wobs.CommonWalletObject;
import com.google.android.gms.wallet.wobs.LabelValue;
import com.google.android.gms.wallet.wobs.LabelValueRow;
import com.google.android.gms.wallet.wobs.LoyaltyPoints;
import com.google.android.gms.wallet.wobs.LoyaltyPointsBalance;
import com.google.android.gms.wallet.wobs.TextModuleData;
import com.google.android.gms.wallet.wobs.TimeInterval;
import com.google.android.gms.wallet.wobs.UriData;
import com.google.android.gms.wallet.wobs.WalletObjectMessage;
import com.google.android.gms.wallet.zza;

import java.util.ArrayList;

import reader.ParcelFieldReader;

/**
 * Implements the raw Parcelable.Creator interface, so both methods are typed as Object. Both
 * switches use the same numbering. Adding or renumbering a class means changing both together, or
 * newArray would build arrays of a different class than createFromParcel returns for the same
 * code.
 */
public final class TypedParcelCreator implements Parcelable.Creator {
    // Selects which parcelable class this creator builds.
    public final int type;

    /**
     * Accepts any int without a check. A code outside 0 to 28, such as -1 or 29, is not rejected
     * here; it sends both methods to their default branch, which handles zzeg.
     */
    public TypedParcelCreator(int type) {
        this.type = type;
    }

    /**
     * Returns an array of length i whose element type follows type, with every element null. Java
     * throws NegativeArraySizeException for a negative i, and zero gives an empty array of the
     * chosen class.
     */
    @Override
    public final Object[] newArray(int i) {
        // The numbering here must match createFromParcel case for case. For example, code 20 gives
        // LabelValue arrays here and LabelValue objects there.
        switch (this.type) {
            case 0:
                return new GiftCardWalletObject[i];
            case 1:
                return new InstrumentInfo[i];
            case 2:
                return new IsReadyToPayRequest[i];
            case 3:
                return new LoyaltyWalletObject[i];
            case 4:
                return new MaskedWallet[i];
            case 5:
                return new OfferWalletObject[i];
            case 6:
                return new PaymentCardRecognitionResult[i];
            case 7:
                return new PaymentCardRecognitionIntentRequest[i];
            case 8:
                return new PaymentCardRecognitionIntentResponse[i];
            case 9:
                return new CallbackInput[i];
            case 10:
                return new CallbackOutput[i];
            case 11:
                return new IntermediatePaymentData[i];
            case 12:
                return new PaymentAuthorizationResult[i];
            case 13:
                return new PaymentDataRequestUpdate[i];
            case 14:
                return new ConnectionResult[i];
            case 15:
                return new Feature[i];
            case 16:
                return new zzp[i];
            case 17:
                return new zzr[i];
            case 18:
                return new zzt[i];
            case 19:
                return new CommonWalletObject[i];
            case 20:
                return new LabelValue[i];
            case 21:
                return new LabelValueRow[i];
            case 22:
                return new LoyaltyPointsBalance[i];
            case 23:
                return new LoyaltyPoints[i];
            case 24:
                return new TextModuleData[i];
            case 25:
                return new TimeInterval[i];
            case 26:
                return new UriData[i];
            case 27:
                return new WalletObjectMessage[i];
            case 28:
                return new zzee[i];
            // Covers every code not listed above, so an out-of-range type yields zzeg arrays
            // instead of failing.
            default:
                return new zzeg[i];
        }
    }

    /**
     * Reads one object starting at the parcel's current position. Fields may arrive in any order,
     * because each pass of the loop looks only at the tag of the next header. A tag that a case
     * has no branch for goes to skipField, so extra fields are tolerated. If a tag repeats, the
     * later value overwrites the earlier one in its local.
     */
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // One case per type code, each self-contained. No state is kept on the creator between
        // calls apart from type, so one instance can decode any number of objects in a row.
        switch (this.type) {
            case 0: {
                // GiftCardWalletObject fields: strings under tags 3, 4, 5, 7 and 9 default to
                // null, and longs under tags 6 and 8 default to 0.
                String tag5String = null;
                CommonWalletObject commonWalletObject = null;
                long tag6Long = 0;
                String tag3String = null;
                long tag8Long = 0;
                String tag4String = null;
                String tag7String = null;
                // Bound for the field loop. Fields are read only while dataPosition stays below
                // it, so decoding this object stops before any data that follows it in the parcel.
                int end = ParcelFieldReader.readObjectEnd(parcel);
                String tag9String = null;
                // The loop condition is the only exit. Every branch, including skipField, is
                // handed the header so that it can move the position forward and the loop makes
                // progress.
                while (parcel.dataPosition() < end) {
                    // Header for one field. The loop never reads the value itself; it passes the
                    // whole header to the matching reader along with the parcel.
                    int readInt = parcel.readInt();
                    // Casting to char keeps only the low 16 bits, so a header such as 0x00100005
                    // is dispatched as tag 5 whatever its upper half holds.
                    switch ((char) readInt) {
                        case 2:
                            // Tag 2 is a nested object rebuilt through CommonWalletObject.CREATOR.
                            // If tag 2 is absent it stays null.
                            commonWalletObject = (CommonWalletObject) ParcelFieldReader.readParcelable(parcel, readInt, CommonWalletObject.CREATOR);
                            break;
                        case 3:
                            tag3String = ParcelFieldReader.readString(parcel, readInt);
                            break;
                        case 4:
                            tag4String = ParcelFieldReader.readString(parcel, readInt);
                            break;
                        case 5:
                            tag5String = ParcelFieldReader.readString(parcel, readInt);
                            break;
                        case 6:
                            // A missing tag 6 or tag 8 leaves its long at 0, so a parcel holding
                            // only tag 3 gives zero for both.
                            tag6Long = ParcelFieldReader.readLong(parcel, readInt);
                            break;
                        case 7:
                            tag7String = ParcelFieldReader.readString(parcel, readInt);
                            break;
                        case 8:
                            tag8Long = ParcelFieldReader.readLong(parcel, readInt);
                            break;
                        case 9:
                            tag9String = ParcelFieldReader.readString(parcel, readInt);
                            break;
                        // Tag 1 and any tag above 9 land here, since this case has no branch for
                        // them.
                        default:
                            ParcelFieldReader.skipField(parcel, readInt);
                            break;
                    }
                }
                // Runs with the same end that bounded the loop, after every field has been
                // consumed and before the object is built. Every case repeats this pairing of
                // readObjectEnd before the loop and ensureAtEnd after it.
                ParcelFieldReader.ensureAtEnd(parcel, end);
                // Built with the no-argument constructor, then filled member by member. Tags 2
                // through 9 go to a through h in tag order, and tag 5 goes to d even though d is
                // assigned last.
                GiftCardWalletObject giftCardWalletObject = new GiftCardWalletObject();
                new CommonWalletObject();
                giftCardWalletObject.a = commonWalletObject;
                giftCardWalletObject.b = tag3String;
                giftCardWalletObject.c = tag4String;
                giftCardWalletObject.e = tag6Long;
                giftCardWalletObject.f = tag7String;
                giftCardWalletObject.g = tag8Long;
                giftCardWalletObject.h = tag9String;
                giftCardWalletObject.d = tag5String;
                return giftCardWalletObject;
            }
            // InstrumentInfo reads two strings under tags 2 and 3 and an int under tag 4.
            case 1: {
                String tag3String = null;
                // Stays 0 when tag 4 is absent, so a parcel holding only tags 2 and 3 gives a
                // result whose int member is 0.
                int tag4Int = 0;
                String tag2String = null;
                int end = ParcelFieldReader.readObjectEnd(parcel);
                while (parcel.dataPosition() < end) {
                    int readInt = parcel.readInt();
                    char c = (char) readInt;
                    // The if-else chain acts as a switch. Tags 2 and 3 are matched first, the c !=
                    // 4 test then catches every other tag except 4, and the final else handles tag
                    // 4.
                    if (c == 2) {
                        tag2String = ParcelFieldReader.readString(parcel, readInt);
                    } else if (c == 3) {
                        tag3String = ParcelFieldReader.readString(parcel, readInt);
                    } else if (c != 4) {
                        ParcelFieldReader.skipField(parcel, readInt);
                    } else {
                        tag4Int = ParcelFieldReader.readInt(parcel, readInt);
                    }
                }
                ParcelFieldReader.ensureAtEnd(parcel, end);
                InstrumentInfo instrumentInfo = new InstrumentInfo();
                instrumentInfo.a = tag2String;
                instrumentInfo.b = tag3String;
                instrumentInfo.c = tag4Int;
                return instrumentInfo;
            }
            // IsReadyToPayRequest has no branch for tag 1 or tag 3, so both are skipped when
            // present.
            case 2: {
                String tag8String = null;
                String tag4String = null;
                // The two lists come from readList without an element CREATOR, and both stay null,
                // not empty, when their tag is absent.
                ArrayList tag6List = null;
                ArrayList tag2List = null;
                String tag5String = null;
                // Stays false unless tag 7 is present.
                boolean tag7Flag = false;
                int end = ParcelFieldReader.readObjectEnd(parcel);
                while (parcel.dataPosition() < end) {
                    int readInt = parcel.readInt();
                    switch ((char) readInt) {
                        case 2:
                            // Tags 2 and 6 are read the same way but kept in separate locals, so
                            // their order in the parcel does not matter.
                            tag2List = ParcelFieldReader.readList(parcel, readInt);
                            break;
                        case 4:
                            tag4String = ParcelFieldReader.readString(parcel, readInt);
                            break;
                        case 5:
                            tag5String = ParcelFieldReader.readString(parcel, readInt);
                            break;
                        case 6:
                            tag6List = ParcelFieldReader.readList(parcel, readInt);
                            break;
                        case 7:
                            tag7Flag = ParcelFieldReader.readBoolean(parcel, readInt);
                            break;
                        case 8:
                            tag8String = ParcelFieldReader.readString(parcel, readInt);
                            break;
                        default:
                            ParcelFieldReader.skipField(parcel, readInt);
                            break;
                    }
                }
                ParcelFieldReader.ensureAtEnd(parcel, end);
                // Members a to f take tags 2, 4, 5, 6, 7 and 8 in that order, because no tag 3 is
                // read.
                IsReadyToPayRequest isReadyToPayRequest = new IsReadyToPayRequest();
                isReadyToPayRequest.a = tag2List;
                isReadyToPayRequest.b = tag4String;
                isReadyToPayRequest.c = tag5String;
                isReadyToPayRequest.d = tag6List;
                isReadyToPayRequest.e = tag7Flag;
                isReadyToPayRequest.f = tag8String;
                return isReadyToPayRequest;
            }
            // LoyaltyWalletObject has the widest field set here, covering tags 2 through 23 with
            // no gaps.
            case 3: {
                // Every list local starts as an empty ArrayList, so a missing list tag leaves an
                // empty list on the result, not null. A present tag replaces that list with the
                // one readTypedList returns.
                ArrayList messages = new ArrayList<>();
                ArrayList locations = new ArrayList<>();
                ArrayList labelValueRows = new ArrayList<>();
                ArrayList tag20UriList = new ArrayList<>();
                ArrayList textModules = new ArrayList<>();
                ArrayList tag22UriList = new ArrayList<>();
                String tag2String = null;
                String tag9String = null;
                String tag4String = null;
                String tag5String = null;
                String tag6String = null;
                String tag7String = null;
                String tag8String = null;
                String tag10String = null;
                String tag11String = null;
                String tag16String = null;
                String tag17String = null;
                // Twelve string tags (2 to 11, 16 and 17) default to null. Tag 12 is the only int
                // and defaults to 0, and tag 19 is the only flag and defaults to false.
                String tag3String = null;
                TimeInterval timeInterval = null;
                LoyaltyPoints loyaltyPoints = null;
                boolean tag19Flag = false;
                int tag12Int = 0;
                int end = ParcelFieldReader.readObjectEnd(parcel);
                // Tag 1 and tags above 23 have no branch and go to skipField.
                while (parcel.dataPosition() < end) {
                    int readInt = parcel.readInt();
                    switch ((char) readInt) {
                        case 2:
                            tag2String = ParcelFieldReader.readString(parcel, readInt);
                            break;
                        case 3:
                            tag3String = ParcelFieldReader.readString(parcel, readInt);
                            break;
                        case 4:
                            tag4String = ParcelFieldReader.readString(parcel, readInt);
                            break;
                        case 5:
                            tag5String = ParcelFieldReader.readString(parcel, readInt);
                            break;
                        case 6:
                            tag6String = ParcelFieldReader.readString(parcel, readInt);
                            break;
                        case 7:
                            tag7String = ParcelFieldReader.readString(parcel, readInt);
                            break;
                        case 8:
                            tag8String = ParcelFieldReader.readString(parcel, readInt);
                            break;
                        case 9:
                            tag9String = ParcelFieldReader.readString(parcel, readInt);
                            break;
                        case 10:
                            tag10String = ParcelFieldReader.readString(parcel, readInt);
                            break;
                        case 11:
                            tag11String = ParcelFieldReader.readString(parcel, readInt);
                            break;
                        case 12:
                            tag12Int = ParcelFieldReader.readInt(parcel, readInt);
                            break;
                        case 13:
                            // The typed-list tags 13, 15, 18, 20, 21 and 22 are each rebuilt
                            // through the CREATOR of the named element class.
                            messages = ParcelFieldReader.readTypedList(parcel, readInt, WalletObjectMessage.CREATOR);
                            break;
                        case 14:
                            // Tags 14 and 23 are single nested objects. Each stays null when its
                            // tag is missing, unlike the list fields.
                            timeInterval = (TimeInterval) ParcelFieldReader.readParcelable(parcel, readInt, TimeInterval.CREATOR);
                            break;
                        case 15:
                            locations = ParcelFieldReader.readTypedList(parcel, readInt, LatLng.CREATOR);
                            break;
                        case 16:
                            tag16String = ParcelFieldReader.readString(parcel, readInt);
                            break;
                        case 17:
                            tag17String = ParcelFieldReader.readString(parcel, readInt);
                            break;
                        case 18:
                            labelValueRows = ParcelFieldReader.readTypedList(parcel, readInt, LabelValueRow.CREATOR);
                            break;
                        case 19:
                            tag19Flag = ParcelFieldReader.readBoolean(parcel, readInt);
                            break;
                        case 20:
                            // Tags 20 and 22 both hold UriData lists but go to separate locals and
                            // separate members, so the two lists are never merged.
                            tag20UriList = ParcelFieldReader.readTypedList(parcel, readInt, UriData.CREATOR);
                            break;
                        case 21:
                            textModules = ParcelFieldReader.readTypedList(parcel, readInt, TextModuleData.CREATOR);
                            break;
                        case 22:
                            tag22UriList = ParcelFieldReader.readTypedList(parcel, readInt, UriData.CREATOR);
                            break;
                        case 23:
                            loyaltyPoints = (LoyaltyPoints) ParcelFieldReader.readParcelable(parcel, readInt, LoyaltyPoints.CREATOR);
                            break;
                        default:
                            ParcelFieldReader.skipField(parcel, readInt);
                            break;
                    }
                }
                ParcelFieldReader.ensureAtEnd(parcel, end);
                // Members are filled in tag order. After h takes tag 9, the next tag, 10, goes to
                // j.
                LoyaltyWalletObject loyaltyWalletObject = new LoyaltyWalletObject();
                loyaltyWalletObject.a = tag2String;
                loyaltyWalletObject.b = tag3String;
                loyaltyWalletObject.c = tag4String;
                loyaltyWalletObject.d = tag5String;
                loyaltyWalletObject.e = tag6String;
                loyaltyWalletObject.f = tag7String;
                loyaltyWalletObject.g = tag8String;
                loyaltyWalletObject.h = tag9String;
                loyaltyWalletObject.j = tag10String;
                loyaltyWalletObject.k = tag11String;
                loyaltyWalletObject.l = tag12Int;
                loyaltyWalletObject.m = messages;
                loyaltyWalletObject.n = timeInterval;
                loyaltyWalletObject.p = locations;
                loyaltyWalletObject.q = tag16String;
                loyaltyWalletObject.r = tag17String;
                loyaltyWalletObject.s = labelValueRows;
                loyaltyWalletObject.t = tag19Flag;
                loyaltyWalletObject.v = tag20UriList;
                loyaltyWalletObject.w = textModules;
                loyaltyWalletObject.x = tag22UriList;
                loyaltyWalletObject.y = loyaltyPoints;
                return loyaltyWalletObject;
            }
            // MaskedWallet mixes single objects and arrays, and every field defaults to null.
            case 4: {
                InstrumentInfo[] instrumentInfos = null;
                String tag2String = null;
                String tag3String = null;
                String[] tag4Strings = null;
                String tag5String = null;
                // Tags 6 and 7 both hold a zza object, and tags 10 and 11 both hold a UserAddress.
                // Only the tag tells each pair apart.
                zza tag6Object = null;
                zza tag7Object = null;
                LoyaltyWalletObject[] loyaltyWalletObjects = null;
                OfferWalletObject[] offerWalletObjects = null;
                UserAddress tag10Address = null;
                UserAddress tag11Address = null;
                // Tag 1 has no branch in this case and is skipped.
                int end = ParcelFieldReader.readObjectEnd(parcel);
                while (parcel.dataPosition() < end) {
                    int readInt = parcel.readInt();
                    switch ((char) readInt) {
                        case 2:
                            tag2String = ParcelFieldReader.readString(parcel, readInt);
                            break;
                        case 3:
                            tag3String = ParcelFieldReader.readString(parcel, readInt);
                            break;
                        case 4:
                            // Tag 4 is a string array, unlike tags 2, 3 and 5, which are single
                            // strings.
                            tag4Strings = ParcelFieldReader.readStringArray(parcel, readInt);
                            break;
                        case 5:
                            tag5String = ParcelFieldReader.readString(parcel, readInt);
                            break;
                        case 6:
                            tag6Object = (zza) ParcelFieldReader.readParcelable(parcel, readInt, zza.CREATOR);
                            break;
                        case 7:
                            tag7Object = (zza) ParcelFieldReader.readParcelable(parcel, readInt, zza.CREATOR);
                            break;
                        case 8:
                            // Array tags 8, 9 and 12 come back from readTypedArray and are cast to
                            // the concrete element array type.
                            loyaltyWalletObjects = (LoyaltyWalletObject[]) ParcelFieldReader.readTypedArray(parcel, readInt, LoyaltyWalletObject.CREATOR);
                            break;
                        case 9:
                            offerWalletObjects = (OfferWalletObject[]) ParcelFieldReader.readTypedArray(parcel, readInt, OfferWalletObject.CREATOR);
                            break;
                        case 10:
                            tag10Address = (UserAddress) ParcelFieldReader.readParcelable(parcel, readInt, UserAddress.CREATOR);
                            break;
                        case 11:
                            tag11Address = (UserAddress) ParcelFieldReader.readParcelable(parcel, readInt, UserAddress.CREATOR);
                            break;
                        case 12:
                            instrumentInfos = (InstrumentInfo[]) ParcelFieldReader.readTypedArray(parcel, readInt, InstrumentInfo.CREATOR);
                            break;
                        default:
                            ParcelFieldReader.skipField(parcel, readInt);
                            break;
                    }
                }
                ParcelFieldReader.ensureAtEnd(parcel, end);
                // Tag 12 is the last field read but lands in member l, after the address members j
                // and k.
                MaskedWallet maskedWallet = new MaskedWallet();
                maskedWallet.a = tag2String;
                maskedWallet.b = tag3String;
                maskedWallet.c = tag4Strings;
                maskedWallet.d = tag5String;
                maskedWallet.e = tag6Object;
                maskedWallet.f = tag7Object;
                maskedWallet.g = loyaltyWalletObjects;
                maskedWallet.h = offerWalletObjects;
                maskedWallet.j = tag10Address;
                maskedWallet.k = tag11Address;
                maskedWallet.l = instrumentInfos;
                return maskedWallet;
            }
            // OfferWalletObject reads tag 1 as an int defaulting to 0, which most cases skip. It
            // passes all four values to a constructor instead of setting members.
            case 5: {
                CommonWalletObject commonWalletObject = null;
                String tag3String = null;
                String tag2String = null;
                int tag1Int = 0;
                int end = ParcelFieldReader.readObjectEnd(parcel);
                while (parcel.dataPosition() < end) {
                    int readInt = parcel.readInt();
                    char c = (char) readInt;
                    if (c == 1) {
                        tag1Int = ParcelFieldReader.readInt(parcel, readInt);
                    } else if (c == 2) {
                        tag2String = ParcelFieldReader.readString(parcel, readInt);
                    } else if (c == 3) {
                        tag3String = ParcelFieldReader.readString(parcel, readInt);
                    } else if (c != 4) {
                        ParcelFieldReader.skipField(parcel, readInt);
                    } else {
                        // Tag 4 is a nested CommonWalletObject, the same class that case 19
                        // builds.
                        commonWalletObject = (CommonWalletObject) ParcelFieldReader.readParcelable(parcel, readInt, CommonWalletObject.CREATOR);
                    }
                }
                ParcelFieldReader.ensureAtEnd(parcel, end);
                // Constructor arguments follow tag order 1, 2, 3, then the nested object from tag
                // 4.
                return new OfferWalletObject(tag1Int, tag2String, tag3String, commonWalletObject);
            }
            // PaymentCardRecognitionResult has a string under tag 1 and a nested
            // CreditCardExpirationDate under tag 2. Either one stays null when left out.
            case 6: {
                String tag1String = null;
                CreditCardExpirationDate creditCardExpirationDate = null;
                int end = ParcelFieldReader.readObjectEnd(parcel);
                while (parcel.dataPosition() < end) {
                    int readInt = parcel.readInt();
                    char c = (char) readInt;
                    if (c == 1) {
                        tag1String = ParcelFieldReader.readString(parcel, readInt);
                    } else if (c != 2) {
                        ParcelFieldReader.skipField(parcel, readInt);
                    } else {
                        creditCardExpirationDate = (CreditCardExpirationDate) ParcelFieldReader.readParcelable(parcel, readInt, CreditCardExpirationDate.CREATOR);
                    }
                }
                ParcelFieldReader.ensureAtEnd(parcel, end);
                PaymentCardRecognitionResult paymentCardRecognitionResult = new PaymentCardRecognitionResult();
                paymentCardRecognitionResult.a = tag1String;
                paymentCardRecognitionResult.b = creditCardExpirationDate;
                return paymentCardRecognitionResult;
            }
            // PaymentCardRecognitionIntentRequest knows only tag 1. A parcel whose only field is
            // tag 2 skips that field and leaves the int member at 0.
            case 7: {
                int tag1Int = 0;
                int end = ParcelFieldReader.readObjectEnd(parcel);
                while (parcel.dataPosition() < end) {
                    int readInt = parcel.readInt();
                    if (((char) readInt) != 1) {
                        ParcelFieldReader.skipField(parcel, readInt);
                    } else {
                        tag1Int = ParcelFieldReader.readInt(parcel, readInt);
                    }
                }
                ParcelFieldReader.ensureAtEnd(parcel, end);
                PaymentCardRecognitionIntentRequest paymentCardRecognitionIntentRequest = new PaymentCardRecognitionIntentRequest();
                paymentCardRecognitionIntentRequest.a = tag1Int;
                return paymentCardRecognitionIntentRequest;
            }
            // PaymentCardRecognitionIntentResponse holds one PendingIntent under tag 1, rebuilt
            // with PendingIntent.CREATOR. If it is missing, the result holds null.
            case 8: {
                PendingIntent pendingIntent = null;
                int end = ParcelFieldReader.readObjectEnd(parcel);
                while (parcel.dataPosition() < end) {
                    int readInt = parcel.readInt();
                    if (((char) readInt) != 1) {
                        ParcelFieldReader.skipField(parcel, readInt);
                    } else {
                        pendingIntent = (PendingIntent) ParcelFieldReader.readParcelable(parcel, readInt, PendingIntent.CREATOR);
                    }
                }
                ParcelFieldReader.ensureAtEnd(parcel, end);
                PaymentCardRecognitionIntentResponse paymentCardRecognitionIntentResponse = new PaymentCardRecognitionIntentResponse();
                paymentCardRecognitionIntentResponse.a = pendingIntent;
                return paymentCardRecognitionIntentResponse;
            }
            // CallbackInput has an int under tag 1 and a byte array under tag 2. The array is
            // null, not empty, when tag 2 is absent.
            case 9: {
                byte[] bytes = null;
                int tag1Int = 0;
                int end = ParcelFieldReader.readObjectEnd(parcel);
                while (parcel.dataPosition() < end) {
                    int readInt = parcel.readInt();
                    char c = (char) readInt;
                    if (c == 1) {
                        tag1Int = ParcelFieldReader.readInt(parcel, readInt);
                    } else if (c != 2) {
                        ParcelFieldReader.skipField(parcel, readInt);
                    } else {
                        bytes = ParcelFieldReader.readByteArray(parcel, readInt);
                    }
                }
                ParcelFieldReader.ensureAtEnd(parcel, end);
                CallbackInput callbackInput = new CallbackInput();
                callbackInput.a = tag1Int;
                callbackInput.b = bytes;
                return callbackInput;
            }
            // CallbackOutput has ints under tags 1 and 2, a byte array under tag 3 and a string
            // under tag 4.
            case 10: {
                byte[] bytes = null;
                String tag4String = null;
                int tag1Int = 0;
                int tag2Int = 0;
                int end = ParcelFieldReader.readObjectEnd(parcel);
                while (parcel.dataPosition() < end) {
                    int readInt = parcel.readInt();
                    char c = (char) readInt;
                    if (c == 1) {
                        tag1Int = ParcelFieldReader.readInt(parcel, readInt);
                    } else if (c == 2) {
                        tag2Int = ParcelFieldReader.readInt(parcel, readInt);
                    } else if (c == 3) {
                        bytes = ParcelFieldReader.readByteArray(parcel, readInt);
                    } else if (c != 4) {
                        ParcelFieldReader.skipField(parcel, readInt);
                    } else {
                        tag4String = ParcelFieldReader.readString(parcel, readInt);
                    }
                }
                ParcelFieldReader.ensureAtEnd(parcel, end);
                // Made with constructor argument 0. Members a to d are then overwritten with the
                // parsed values, so the parcel decides all four.
                CallbackOutput callbackOutput = new CallbackOutput(0);
                callbackOutput.a = tag1Int;
                callbackOutput.b = tag2Int;
                callbackOutput.c = bytes;
                callbackOutput.d = tag4String;
                return callbackOutput;
            }
            // Cases 11, 12 and 13 share one layout, a string under tag 1 and a Bundle under tag 2,
            // and differ only in the class they build. A layout change must be made in all three.
            case 11: {
                String tag1String = null;
                Bundle bundle = null;
                int end = ParcelFieldReader.readObjectEnd(parcel);
                while (parcel.dataPosition() < end) {
                    int readInt = parcel.readInt();
                    char c = (char) readInt;
                    if (c == 1) {
                        tag1String = ParcelFieldReader.readString(parcel, readInt);
                    } else if (c != 2) {
                        ParcelFieldReader.skipField(parcel, readInt);
                    } else {
                        // The Bundle comes from readBundle and stays null when tag 2 is missing.
                        bundle = ParcelFieldReader.readBundle(parcel, readInt);
                    }
                }
                ParcelFieldReader.ensureAtEnd(parcel, end);
                IntermediatePaymentData intermediatePaymentData = new IntermediatePaymentData();
                intermediatePaymentData.a = tag1String;
                intermediatePaymentData.b = bundle;
                return intermediatePaymentData;
            }
            // Same tag 1 string and tag 2 Bundle layout as case 11, built into
            // PaymentAuthorizationResult.
            case 12: {
                String tag1String = null;
                Bundle bundle = null;
                int end = ParcelFieldReader.readObjectEnd(parcel);
                while (parcel.dataPosition() < end) {
                    int readInt = parcel.readInt();
                    char c = (char) readInt;
                    if (c == 1) {
                        tag1String = ParcelFieldReader.readString(parcel, readInt);
                    } else if (c != 2) {
                        ParcelFieldReader.skipField(parcel, readInt);
                    } else {
                        bundle = ParcelFieldReader.readBundle(parcel, readInt);
                    }
                }
                ParcelFieldReader.ensureAtEnd(parcel, end);
                PaymentAuthorizationResult paymentAuthorizationResult = new PaymentAuthorizationResult();
                paymentAuthorizationResult.a = tag1String;
                paymentAuthorizationResult.b = bundle;
                return paymentAuthorizationResult;
            }
            // Same layout again, built into PaymentDataRequestUpdate.
            case 13: {
                String tag1String = null;
                Bundle bundle = null;
                int end = ParcelFieldReader.readObjectEnd(parcel);
                while (parcel.dataPosition() < end) {
                    int readInt = parcel.readInt();
                    char c = (char) readInt;
                    if (c == 1) {
                        tag1String = ParcelFieldReader.readString(parcel, readInt);
                    } else if (c != 2) {
                        ParcelFieldReader.skipField(parcel, readInt);
                    } else {
                        bundle = ParcelFieldReader.readBundle(parcel, readInt);
                    }
                }
                ParcelFieldReader.ensureAtEnd(parcel, end);
                PaymentDataRequestUpdate paymentDataRequestUpdate = new PaymentDataRequestUpdate();
                paymentDataRequestUpdate.a = tag1String;
                paymentDataRequestUpdate.b = bundle;
                return paymentDataRequestUpdate;
            }
            // ConnectionResult has ints under tags 1 and 2 defaulting to 0, a PendingIntent under
            // tag 3 and a string under tag 4. All four go to the constructor in tag order.
            case 14: {
                int tag1Int = 0;
                int tag2Int = 0;
                PendingIntent pendingIntent = null;
                String tag4String = null;
                int end = ParcelFieldReader.readObjectEnd(parcel);
                while (parcel.dataPosition() < end) {
                    int readInt = parcel.readInt();
                    char c = (char) readInt;
                    if (c == 1) {
                        tag1Int = ParcelFieldReader.readInt(parcel, readInt);
                    } else if (c == 2) {
                        tag2Int = ParcelFieldReader.readInt(parcel, readInt);
                    } else if (c == 3) {
                        pendingIntent = (PendingIntent) ParcelFieldReader.readParcelable(parcel, readInt, PendingIntent.CREATOR);
                    } else if (c != 4) {
                        ParcelFieldReader.skipField(parcel, readInt);
                    } else {
                        tag4String = ParcelFieldReader.readString(parcel, readInt);
                    }
                }
                ParcelFieldReader.ensureAtEnd(parcel, end);
                return new ConnectionResult(tag1Int, tag2Int, pendingIntent, tag4String);
            }
            // Feature has a string under tag 1, an int under tag 2 and a long under tag 3.
            case 15: {
                // Starts at -1 rather than 0, so a parcel without tag 3 builds a Feature whose
                // long argument is -1. With tag 3 holding 5, the argument is 5.
                long tag3Long = -1;
                int tag2Int = 0;
                String tag1String = null;
                int end = ParcelFieldReader.readObjectEnd(parcel);
                while (parcel.dataPosition() < end) {
                    int readInt = parcel.readInt();
                    char c = (char) readInt;
                    if (c == 1) {
                        tag1String = ParcelFieldReader.readString(parcel, readInt);
                    } else if (c == 2) {
                        tag2Int = ParcelFieldReader.readInt(parcel, readInt);
                    } else if (c != 3) {
                        ParcelFieldReader.skipField(parcel, readInt);
                    } else {
                        tag3Long = ParcelFieldReader.readLong(parcel, readInt);
                    }
                }
                ParcelFieldReader.ensureAtEnd(parcel, end);
                return new Feature(tag1String, tag2Int, tag3Long);
            }
            // zzp takes its end bound before its locals are declared. This is harmless, since the
            // declarations do not touch the parcel.
            case 16: {
                int end = ParcelFieldReader.readObjectEnd(parcel);
                String tag1String = null;
                IBinder binder = null;
                boolean tag2Flag = false;
                boolean tag3Flag = false;
                boolean tag5Flag = false;
                boolean tag6Flag = false;
                // Tag 7 has no branch and is skipped, so this last flag comes from tag 8. All five
                // flags default to false.
                boolean tag8Flag = false;
                while (parcel.dataPosition() < end) {
                    int readInt = parcel.readInt();
                    switch ((char) readInt) {
                        case 1:
                            tag1String = ParcelFieldReader.readString(parcel, readInt);
                            break;
                        case 2:
                            tag2Flag = ParcelFieldReader.readBoolean(parcel, readInt);
                            break;
                        case 3:
                            tag3Flag = ParcelFieldReader.readBoolean(parcel, readInt);
                            break;
                        case 4:
                            // Tag 4 is a binder read with readBinder. It stays null when absent.
                            binder = ParcelFieldReader.readBinder(parcel, readInt);
                            break;
                        case 5:
                            tag5Flag = ParcelFieldReader.readBoolean(parcel, readInt);
                            break;
                        case 6:
                            tag6Flag = ParcelFieldReader.readBoolean(parcel, readInt);
                            break;
                        case 8:
                            tag8Flag = ParcelFieldReader.readBoolean(parcel, readInt);
                            break;
                        default:
                            ParcelFieldReader.skipField(parcel, readInt);
                            break;
                    }
                }
                ParcelFieldReader.ensureAtEnd(parcel, end);
                // Constructor arguments follow tags 1, 2, 3, 4, 5, 6 and 8.
                return new zzp(tag1String, tag2Flag, tag3Flag, binder, tag5Flag, tag6Flag, tag8Flag);
            }
            // zzr has a flag under tag 1, a string under tag 2, ints under tags 3 and 4, and a
            // long under tag 5.
            case 17: {
                // The long defaults to -1 when tag 5 is missing. The two ints default to 0 and the
                // flag to false.
                long tag5Long = -1;
                String tag2String = null;
                int tag3Int = 0;
                int tag4Int = 0;
                boolean tag1Flag = false;
                int end = ParcelFieldReader.readObjectEnd(parcel);
                while (parcel.dataPosition() < end) {
                    int readInt = parcel.readInt();
                    char c = (char) readInt;
                    if (c == 1) {
                        tag1Flag = ParcelFieldReader.readBoolean(parcel, readInt);
                    } else if (c == 2) {
                        tag2String = ParcelFieldReader.readString(parcel, readInt);
                    } else if (c == 3) {
                        tag3Int = ParcelFieldReader.readInt(parcel, readInt);
                    } else if (c == 4) {
                        tag4Int = ParcelFieldReader.readInt(parcel, readInt);
                    } else if (c != 5) {
                        ParcelFieldReader.skipField(parcel, readInt);
                    } else {
                        tag5Long = ParcelFieldReader.readLong(parcel, readInt);
                    }
                }
                ParcelFieldReader.ensureAtEnd(parcel, end);
                // Arguments go to zzr in tag order 1 to 5.
                return new zzr(tag1Flag, tag2String, tag3Int, tag4Int, tag5Long);
            }
            // zzt has a string under tag 1, a binder under tag 2 and flags under tags 3 and 4,
            // which default to false.
            case 18: {
                boolean tag3Flag = false;
                String tag1String = null;
                IBinder binder = null;
                boolean tag4Flag = false;
                int end = ParcelFieldReader.readObjectEnd(parcel);
                while (parcel.dataPosition() < end) {
                    int readInt = parcel.readInt();
                    char c = (char) readInt;
                    if (c == 1) {
                        tag1String = ParcelFieldReader.readString(parcel, readInt);
                    } else if (c == 2) {
                        binder = ParcelFieldReader.readBinder(parcel, readInt);
                    } else if (c == 3) {
                        tag3Flag = ParcelFieldReader.readBoolean(parcel, readInt);
                    } else if (c != 4) {
                        ParcelFieldReader.skipField(parcel, readInt);
                    } else {
                        tag4Flag = ParcelFieldReader.readBoolean(parcel, readInt);
                    }
                }
                ParcelFieldReader.ensureAtEnd(parcel, end);
                // Arguments go to zzt in tag order 1 to 4.
                return new zzt(tag1String, binder, tag3Flag, tag4Flag);
            }
            // CommonWalletObject uses the same string tags 2 to 9 as case 3, but from tag 10 on
            // every field sits two tags lower. That gives the int at 10, messages at 11,
            // TimeInterval at 12, locations at 13, strings at 14 and 15, label rows at 16, the
            // flag at 17, UriData lists at 18 and 20, and text modules at 19.
            case 19: {
                String tag14String = null;
                String tag15String = null;
                TimeInterval timeInterval = null;
                ArrayList locations = new ArrayList<>();
                String tag2String = null;
                String tag9String = null;
                String tag4String = null;
                String tag5String = null;
                String tag6String = null;
                String tag7String = null;
                String tag8String = null;
                String tag3String = null;
                boolean tag17Flag = false;
                int tag10Int = 0;
                // The lists declared after this call still start empty, because declaring them
                // does not read the parcel.
                int end = ParcelFieldReader.readObjectEnd(parcel);
                ArrayList messages = new ArrayList<>();
                ArrayList labelValueRows = new ArrayList<>();
                ArrayList tag18UriList = new ArrayList<>();
                ArrayList textModules = new ArrayList<>();
                ArrayList tag20UriList = new ArrayList<>();
                // Tag 1 and tags above 20 have no branch here and are skipped.
                while (parcel.dataPosition() < end) {
                    int readInt = parcel.readInt();
                    switch ((char) readInt) {
                        case 2:
                            tag2String = ParcelFieldReader.readString(parcel, readInt);
                            break;
                        case 3:
                            tag3String = ParcelFieldReader.readString(parcel, readInt);
                            break;
                        case 4:
                            tag4String = ParcelFieldReader.readString(parcel, readInt);
                            break;
                        case 5:
                            tag5String = ParcelFieldReader.readString(parcel, readInt);
                            break;
                        case 6:
                            tag6String = ParcelFieldReader.readString(parcel, readInt);
                            break;
                        case 7:
                            tag7String = ParcelFieldReader.readString(parcel, readInt);
                            break;
                        case 8:
                            tag8String = ParcelFieldReader.readString(parcel, readInt);
                            break;
                        case 9:
                            tag9String = ParcelFieldReader.readString(parcel, readInt);
                            break;
                        case 10:
                            tag10Int = ParcelFieldReader.readInt(parcel, readInt);
                            break;
                        case 11:
                            messages = ParcelFieldReader.readTypedList(parcel, readInt, WalletObjectMessage.CREATOR);
                            break;
                        case 12:
                            timeInterval = (TimeInterval) ParcelFieldReader.readParcelable(parcel, readInt, TimeInterval.CREATOR);
                            break;
                        case 13:
                            locations = ParcelFieldReader.readTypedList(parcel, readInt, LatLng.CREATOR);
                            break;
                        case 14:
                            tag14String = ParcelFieldReader.readString(parcel, readInt);
                            break;
                        case 15:
                            tag15String = ParcelFieldReader.readString(parcel, readInt);
                            break;
                        case 16:
                            labelValueRows = ParcelFieldReader.readTypedList(parcel, readInt, LabelValueRow.CREATOR);
                            break;
                        case 17:
                            tag17Flag = ParcelFieldReader.readBoolean(parcel, readInt);
                            break;
                        case 18:
                            // Tags 18 and 20 both hold UriData lists and are kept apart by tag
                            // only.
                            tag18UriList = ParcelFieldReader.readTypedList(parcel, readInt, UriData.CREATOR);
                            break;
                        case 19:
                            textModules = ParcelFieldReader.readTypedList(parcel, readInt, TextModuleData.CREATOR);
                            break;
                        case 20:
                            tag20UriList = ParcelFieldReader.readTypedList(parcel, readInt, UriData.CREATOR);
                            break;
                        default:
                            ParcelFieldReader.skipField(parcel, readInt);
                            break;
                    }
                }
                ParcelFieldReader.ensureAtEnd(parcel, end);
                // Made with constructor argument 0, then each member is overwritten. List members
                // end as empty lists when their tags were missing.
                CommonWalletObject commonWalletObject = new CommonWalletObject(0);
                commonWalletObject.a = tag2String;
                commonWalletObject.b = tag3String;
                commonWalletObject.c = tag4String;
                commonWalletObject.d = tag5String;
                commonWalletObject.e = tag6String;
                commonWalletObject.f = tag7String;
                commonWalletObject.g = tag8String;
                commonWalletObject.h = tag9String;
                commonWalletObject.j = tag10Int;
                commonWalletObject.k = messages;
                commonWalletObject.l = timeInterval;
                commonWalletObject.m = locations;
                commonWalletObject.n = tag14String;
                commonWalletObject.p = tag15String;
                commonWalletObject.q = labelValueRows;
                commonWalletObject.r = tag17Flag;
                commonWalletObject.s = tag18UriList;
                commonWalletObject.t = textModules;
                commonWalletObject.v = tag20UriList;
                return commonWalletObject;
            }
            // LabelValue has two strings under tags 2 and 3, each null when absent.
            case 20: {
                String tag2String = null;
                String tag3String = null;
                int end = ParcelFieldReader.readObjectEnd(parcel);
                while (parcel.dataPosition() < end) {
                    int readInt = parcel.readInt();
                    char c = (char) readInt;
                    if (c == 2) {
                        tag2String = ParcelFieldReader.readString(parcel, readInt);
                    } else if (c != 3) {
                        ParcelFieldReader.skipField(parcel, readInt);
                    } else {
                        tag3String = ParcelFieldReader.readString(parcel, readInt);
                    }
                }
                ParcelFieldReader.ensureAtEnd(parcel, end);
                LabelValue labelValue = new LabelValue();
                labelValue.a = tag2String;
                labelValue.b = tag3String;
                return labelValue;
            }
            // LabelValueRow has strings under tags 2 and 3 and a typed list of LabelValue under
            // tag 4.
            case 21: {
                // Starts empty, so a row with no tag 4 gets an empty list, not null.
                ArrayList labelValues = new ArrayList<>();
                String tag2String = null;
                String tag3String = null;
                int end = ParcelFieldReader.readObjectEnd(parcel);
                while (parcel.dataPosition() < end) {
                    int readInt = parcel.readInt();
                    char c = (char) readInt;
                    if (c == 2) {
                        tag2String = ParcelFieldReader.readString(parcel, readInt);
                    } else if (c == 3) {
                        tag3String = ParcelFieldReader.readString(parcel, readInt);
                    } else if (c != 4) {
                        ParcelFieldReader.skipField(parcel, readInt);
                    } else {
                        labelValues = ParcelFieldReader.readTypedList(parcel, readInt, LabelValue.CREATOR);
                    }
                }
                ParcelFieldReader.ensureAtEnd(parcel, end);
                LabelValueRow labelValueRow = new LabelValueRow();
                labelValueRow.a = tag2String;
                labelValueRow.b = tag3String;
                labelValueRow.c = labelValues;
                return labelValueRow;
            }
            // LoyaltyPointsBalance reads an int, a string, a double, a string, a long and an int
            // under tags 2 to 7.
            case 22: {
                String tag3String = null;
                String tag5String = null;
                // The tag 7 int starts at -1, while the tag 2 int starts at 0. A parcel holding
                // only tag 2 = 3 therefore gives a == 3 and f == -1.
                int tag7Int = -1;
                long tag6Long = 0;
                // The double defaults to 0.0 and the tag 6 long to 0.
                double tag4Double = 0.0;
                int tag2Int = 0;
                int end = ParcelFieldReader.readObjectEnd(parcel);
                while (parcel.dataPosition() < end) {
                    int readInt = parcel.readInt();
                    switch ((char) readInt) {
                        case 2:
                            tag2Int = ParcelFieldReader.readInt(parcel, readInt);
                            break;
                        case 3:
                            tag3String = ParcelFieldReader.readString(parcel, readInt);
                            break;
                        case 4:
                            tag4Double = ParcelFieldReader.readDouble(parcel, readInt);
                            break;
                        case 5:
                            tag5String = ParcelFieldReader.readString(parcel, readInt);
                            break;
                        case 6:
                            tag6Long = ParcelFieldReader.readLong(parcel, readInt);
                            break;
                        case 7:
                            tag7Int = ParcelFieldReader.readInt(parcel, readInt);
                            break;
                        default:
                            ParcelFieldReader.skipField(parcel, readInt);
                            break;
                    }
                }
                ParcelFieldReader.ensureAtEnd(parcel, end);
                LoyaltyPointsBalance loyaltyPointsBalance = new LoyaltyPointsBalance();
                loyaltyPointsBalance.a = tag2Int;
                loyaltyPointsBalance.b = tag3String;
                loyaltyPointsBalance.c = tag4Double;
                loyaltyPointsBalance.d = tag5String;
                loyaltyPointsBalance.e = tag6Long;
                loyaltyPointsBalance.f = tag7Int;
                return loyaltyPointsBalance;
            }
            // LoyaltyPoints reads tags 2, 3 and 5 through a nested if. Tag 4 falls to skipField
            // through the inner c != 5 test.
            case 23: {
                String tag2String = null;
                LoyaltyPointsBalance loyaltyPointsBalance = null;
                TimeInterval timeInterval = null;
                int end = ParcelFieldReader.readObjectEnd(parcel);
                while (parcel.dataPosition() < end) {
                    int readInt = parcel.readInt();
                    char c = (char) readInt;
                    if (c == 2) {
                        tag2String = ParcelFieldReader.readString(parcel, readInt);
                    } else if (c != 3) {
                        if (c != 5) {
                            ParcelFieldReader.skipField(parcel, readInt);
                        } else {
                            timeInterval = (TimeInterval) ParcelFieldReader.readParcelable(parcel, readInt, TimeInterval.CREATOR);
                        }
                    } else {
                        // Tag 3 is a nested LoyaltyPointsBalance, rebuilt through its own CREATOR,
                        // and stays null when absent.
                        loyaltyPointsBalance = (LoyaltyPointsBalance) ParcelFieldReader.readParcelable(parcel, readInt, LoyaltyPointsBalance.CREATOR);
                    }
                }
                ParcelFieldReader.ensureAtEnd(parcel, end);
                LoyaltyPoints loyaltyPoints = new LoyaltyPoints();
                loyaltyPoints.a = tag2String;
                loyaltyPoints.b = loyaltyPointsBalance;
                loyaltyPoints.c = timeInterval;
                return loyaltyPoints;
            }
            // TextModuleData uses the same two-string layout as cases 20 and 26, under tags 2 and
            // 3.
            case 24: {
                String tag2String = null;
                String tag3String = null;
                int end = ParcelFieldReader.readObjectEnd(parcel);
                while (parcel.dataPosition() < end) {
                    int readInt = parcel.readInt();
                    char c = (char) readInt;
                    if (c == 2) {
                        tag2String = ParcelFieldReader.readString(parcel, readInt);
                    } else if (c != 3) {
                        ParcelFieldReader.skipField(parcel, readInt);
                    } else {
                        tag3String = ParcelFieldReader.readString(parcel, readInt);
                    }
                }
                ParcelFieldReader.ensureAtEnd(parcel, end);
                TextModuleData textModuleData = new TextModuleData();
                textModuleData.a = tag2String;
                textModuleData.b = tag3String;
                return textModuleData;
            }
            // TimeInterval has two longs under tags 2 and 3, both 0 when absent. No relation
            // between the two values is checked.
            case 25: {
                int end = ParcelFieldReader.readObjectEnd(parcel);
                long tag2Long = 0;
                long tag3Long = 0;
                while (parcel.dataPosition() < end) {
                    int readInt = parcel.readInt();
                    char c = (char) readInt;
                    if (c == 2) {
                        tag2Long = ParcelFieldReader.readLong(parcel, readInt);
                    } else if (c != 3) {
                        ParcelFieldReader.skipField(parcel, readInt);
                    } else {
                        tag3Long = ParcelFieldReader.readLong(parcel, readInt);
                    }
                }
                ParcelFieldReader.ensureAtEnd(parcel, end);
                TimeInterval timeInterval = new TimeInterval();
                timeInterval.a = tag2Long;
                timeInterval.b = tag3Long;
                return timeInterval;
            }
            // UriData uses the same two-string layout, under tags 2 and 3.
            case 26: {
                String tag2String = null;
                String tag3String = null;
                int end = ParcelFieldReader.readObjectEnd(parcel);
                while (parcel.dataPosition() < end) {
                    int readInt = parcel.readInt();
                    char c = (char) readInt;
                    if (c == 2) {
                        tag2String = ParcelFieldReader.readString(parcel, readInt);
                    } else if (c != 3) {
                        ParcelFieldReader.skipField(parcel, readInt);
                    } else {
                        tag3String = ParcelFieldReader.readString(parcel, readInt);
                    }
                }
                ParcelFieldReader.ensureAtEnd(parcel, end);
                UriData uriData = new UriData();
                uriData.a = tag2String;
                uriData.b = tag3String;
                return uriData;
            }
            // WalletObjectMessage has strings under tags 2 and 3, a TimeInterval under tag 4, and
            // one UriData under each of tags 5 and 6.
            case 27: {
                String tag2String = null;
                String tag3String = null;
                TimeInterval timeInterval = null;
                UriData tag5UriData = null;
                UriData tag6UriData = null;
                int end = ParcelFieldReader.readObjectEnd(parcel);
                while (parcel.dataPosition() < end) {
                    int readInt = parcel.readInt();
                    char c = (char) readInt;
                    if (c == 2) {
                        tag2String = ParcelFieldReader.readString(parcel, readInt);
                    } else if (c == 3) {
                        tag3String = ParcelFieldReader.readString(parcel, readInt);
                    } else if (c == 4) {
                        timeInterval = (TimeInterval) ParcelFieldReader.readParcelable(parcel, readInt, TimeInterval.CREATOR);
                    } else if (c == 5) {
                        tag5UriData = (UriData) ParcelFieldReader.readParcelable(parcel, readInt, UriData.CREATOR);
                    } else if (c != 6) {
                        ParcelFieldReader.skipField(parcel, readInt);
                    } else {
                        tag6UriData = (UriData) ParcelFieldReader.readParcelable(parcel, readInt, UriData.CREATOR);
                    }
                }
                ParcelFieldReader.ensureAtEnd(parcel, end);
                WalletObjectMessage walletObjectMessage = new WalletObjectMessage();
                walletObjectMessage.a = tag2String;
                walletObjectMessage.b = tag3String;
                walletObjectMessage.c = timeInterval;
                walletObjectMessage.d = tag5UriData;
                walletObjectMessage.e = tag6UriData;
                return walletObjectMessage;
            }
            // zzee has an int under tag 1, binders under tags 2 and 3, a PendingIntent under tag 4
            // and a string under tag 6.
            case 28: {
                int end = ParcelFieldReader.readObjectEnd(parcel);
                String tag6String = null;
                PendingIntent pendingIntent = null;
                IBinder tag3Binder = null;
                IBinder tag2Binder = null;
                int tag1Int = 0;
                while (parcel.dataPosition() < end) {
                    int readInt = parcel.readInt();
                    char c = (char) readInt;
                    if (c == 1) {
                        tag1Int = ParcelFieldReader.readInt(parcel, readInt);
                    } else if (c == 2) {
                        tag2Binder = ParcelFieldReader.readBinder(parcel, readInt);
                    } else if (c == 3) {
                        tag3Binder = ParcelFieldReader.readBinder(parcel, readInt);
                    } else if (c == 4) {
                        pendingIntent = (PendingIntent) ParcelFieldReader.readParcelable(parcel, readInt, PendingIntent.CREATOR);
                    } else if (c != 6) {
                        // Tag 5 has no branch and is skipped, along with any tag above 6.
                        ParcelFieldReader.skipField(parcel, readInt);
                    } else {
                        tag6String = ParcelFieldReader.readString(parcel, readInt);
                    }
                }
                ParcelFieldReader.ensureAtEnd(parcel, end);
                // Constructor arguments follow tags 1, 2, 3, 4 and 6.
                return new zzee(tag1Int, tag2Binder, tag3Binder, pendingIntent, tag6String);
            }
            // Reached for every type code outside 0 to 28. Known tags are 1, 5, 8, 9, 11, 12, 13
            // and 14. Tags 2, 3, 4, 6, 7, 10 and any above 14 are skipped.
            default: {
                LocationRequest locationRequest = null;
                // Stays null, not an empty list, when tag 5 is absent.
                ArrayList clientIdentities = null;
                // The four flags from tags 8, 9, 11 and 12 default to false.
                boolean tag8Flag = false;
                boolean tag9Flag = false;
                boolean tag11Flag = false;
                boolean tag12Flag = false;
                // Starts at Long.MAX_VALUE, so without tag 14 the last constructor argument is
                // 9223372036854775807 rather than 0.
                long tag14Long = Long.MAX_VALUE;
                int end = ParcelFieldReader.readObjectEnd(parcel);
                while (parcel.dataPosition() < end) {
                    int readInt = parcel.readInt();
                    switch ((char) readInt) {
                        case 1:
                            // Tag 1 is a nested LocationRequest and stays null when missing.
                            locationRequest = (LocationRequest) ParcelFieldReader.readParcelable(parcel, readInt, LocationRequest.CREATOR);
                            break;
                        case 5:
                            clientIdentities = ParcelFieldReader.readTypedList(parcel, readInt, ClientIdentity.CREATOR);
                            break;
                        case 8:
                            tag8Flag = ParcelFieldReader.readBoolean(parcel, readInt);
                            break;
                        case 9:
                            tag9Flag = ParcelFieldReader.readBoolean(parcel, readInt);
                            break;
                        case 11:
                            tag11Flag = ParcelFieldReader.readBoolean(parcel, readInt);
                            break;
                        case 12:
                            tag12Flag = ParcelFieldReader.readBoolean(parcel, readInt);
                            break;
                        case 13:
                            // This string field is read past but not kept.
                            ParcelFieldReader.readString(parcel, readInt);
                            break;
                        case 14:
                            tag14Long = ParcelFieldReader.readLong(parcel, readInt);
                            break;
                        default:
                            ParcelFieldReader.skipField(parcel, readInt);
                            break;
                    }
                }
                ParcelFieldReader.ensureAtEnd(parcel, end);
                // The constructor gets seven arguments, taken from tags 1, 5, 8, 9, 11, 12 and 14
                // in that order.
                return new zzeg(locationRequest, clientIdentities, tag8Flag, tag9Flag, tag11Flag, tag12Flag, tag14Long);
            }
        }
    }
}
