package auth.parcel;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.exoplayer2.drm.DrmInitData;
import com.google.android.gms.common.moduleinstall.ModuleAvailabilityResponse;
import com.google.android.gms.common.moduleinstall.ModuleInstallIntentResponse;
import com.google.android.gms.common.moduleinstall.ModuleInstallResponse;
import com.google.android.gms.common.moduleinstall.ModuleInstallStatusUpdate;
import com.google.android.gms.fido.common.Transport;
import com.google.android.gms.fido.fido2.api.common.AuthenticationExtensions;
import com.google.android.gms.fido.fido2.api.common.AuthenticationExtensionsClientOutputs;
import com.google.android.gms.fido.fido2.api.common.AuthenticationExtensionsCredPropsOutputs;
import com.google.android.gms.fido.fido2.api.common.AuthenticatorAssertionResponse;
import com.google.android.gms.fido.fido2.api.common.AuthenticatorAttestationResponse;
import com.google.android.gms.fido.fido2.api.common.AuthenticatorErrorResponse;
import com.google.android.gms.fido.fido2.api.common.AuthenticatorSelectionCriteria;
import com.google.android.gms.fido.fido2.api.common.FidoAppIdExtension;
import com.google.android.gms.fido.fido2.api.common.GoogleThirdPartyPaymentExtension;
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredential;
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialCreationOptions;
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialDescriptor;
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialParameters;
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialRequestOptions;
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialRpEntity;
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialUserEntity;
import com.google.android.gms.fido.fido2.api.common.TokenBinding;
import com.google.android.gms.fido.fido2.api.common.UserVerificationMethodExtension;
import com.google.android.gms.fido.fido2.api.common.UvmEntries;
import com.google.android.gms.fido.fido2.api.common.UvmEntry;
import com.google.android.gms.fido.fido2.api.common.zzab;
import com.google.android.gms.fido.fido2.api.common.zzad;
import com.google.android.gms.fido.fido2.api.common.zzag;
import com.google.android.gms.fido.fido2.api.common.zzai;
import com.google.android.gms.fido.fido2.api.common.zzax;
import com.google.android.gms.fido.fido2.api.common.zzay;
import com.google.android.gms.fido.fido2.api.common.zzf;
import com.google.android.gms.fido.fido2.api.common.zzh;
import com.google.android.gms.fido.fido2.api.common.zzs;
import com.google.android.gms.fido.fido2.api.common.zzu;
import com.google.android.gms.fido.fido2.api.common.zzz;
import com.google.firebase.b_2;

import java.util.ArrayList;

public final class TypedCreator implements Parcelable.Creator {
    public final int type;

    public TypedCreator(int type) {
        this.type = type;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        switch (type) {
            case 0: {
                int end = b_2.S(parcel);
                boolean available = false;
                int status = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char)header;
                    if (fieldId != '\u0001') {
                        if (fieldId != '\u0002') {
                            b_2.O(header, parcel);
                            continue;
                        }
                        status = b_2.J(header, parcel);
                        continue;
                    }
                    available = b_2.F(header, parcel);
                }
                b_2.v(end, parcel);
                return new ModuleAvailabilityResponse(available, status);
            }
            case 1: {
                int end = b_2.S(parcel);
                PendingIntent pendingIntent = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if ((char)header != '\u0001') {
                        b_2.O(header, parcel);
                        continue;
                    }
                    pendingIntent = (PendingIntent)b_2.o(parcel, header, PendingIntent.CREATOR);
                }
                b_2.v(end, parcel);
                return new ModuleInstallIntentResponse(pendingIntent);
            }
            case 2: {
                int end = b_2.S(parcel);
                boolean flag = false;
                int code = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char)header;
                    if (fieldId != '\u0001') {
                        if (fieldId != '\u0002') {
                            b_2.O(header, parcel);
                            continue;
                        }
                        flag = b_2.F(header, parcel);
                        continue;
                    }
                    code = b_2.J(header, parcel);
                }
                b_2.v(end, parcel);
                return new ModuleInstallResponse(code, flag);
            }
            case 3: {
                Long totalBytes;
                int end = b_2.S(parcel);
                int errorCode = 0;
                int installState = 0;
                int sessionId = 0;
                Long bytesDownloaded = null;
                totalBytes = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char)header;
                    if (fieldId != '\u0001') {
                        if (fieldId != '\u0002') {
                            if (fieldId != '\u0003') {
                                if (fieldId != '\u0004') {
                                    if (fieldId != '\u0005') {
                                        b_2.O(header, parcel);
                                        continue;
                                    }
                                    errorCode = b_2.J(header, parcel);
                                    continue;
                                }
                                totalBytes = b_2.M(header, parcel);
                                continue;
                            }
                            bytesDownloaded = b_2.M(header, parcel);
                            continue;
                        }
                        installState = b_2.J(header, parcel);
                        continue;
                    }
                    sessionId = b_2.J(header, parcel);
                }
                b_2.v(end, parcel);
                return new ModuleInstallStatusUpdate(sessionId, installState, bytesDownloaded, totalBytes, errorCode);
            }
            case 4: {
                return new DrmInitData(parcel);
            }
            case 5: {
                int end = b_2.S(parcel);
                boolean enabled = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if ((char)header != '\u0001') {
                        b_2.O(header, parcel);
                        continue;
                    }
                    enabled = b_2.F(header, parcel);
                }
                b_2.v(end, parcel);
                return new zzz(enabled);
            }
            case 6: {
                int end = b_2.S(parcel);
                long value = 0L;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if ((char)header != '\u0001') {
                        b_2.O(header, parcel);
                        continue;
                    }
                    value = b_2.L(header, parcel);
                }
                b_2.v(end, parcel);
                return new zzab(value);
            }
            case 7: {
                int end = b_2.S(parcel);
                boolean enabled = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if ((char)header != '\u0001') {
                        b_2.O(header, parcel);
                        continue;
                    }
                    enabled = b_2.F(header, parcel);
                }
                b_2.v(end, parcel);
                return new zzad(enabled);
            }
            case 8: {
                int end = b_2.S(parcel);
                boolean enabled = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if ((char)header != '\u0001') {
                        b_2.O(header, parcel);
                        continue;
                    }
                    enabled = b_2.F(header, parcel);
                }
                b_2.v(end, parcel);
                return new GoogleThirdPartyPaymentExtension(enabled);
            }
            case 9: {
                int end = b_2.S(parcel);
                String value = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if ((char)header != '\u0001') {
                        b_2.O(header, parcel);
                        continue;
                    }
                    value = b_2.p(header, parcel);
                }
                b_2.v(end, parcel);
                return new zzag(value);
            }
            case 10: {
                int end = b_2.S(parcel);
                byte[][] byteArrays = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if ((char)header != '\u0001') {
                        b_2.O(header, parcel);
                        continue;
                    }
                    int size = b_2.N(header, parcel);
                    int start = parcel.dataPosition();
                    // an empty field clears whatever was read before
                    if (size == 0) {
                        byteArrays = null;
                        continue;
                    }
                    int count = parcel.readInt();
                    byte[][] readArrays = new byte[count][];
                    for (int i = 0; i < count; ++i) {
                        readArrays[i] = parcel.createByteArray();
                    }
                    parcel.setDataPosition(start + size);
                    byteArrays = readArrays;
                }
                b_2.v(end, parcel);
                return new zzai(byteArrays);
            }
            case 11: {
                int end = b_2.S(parcel);
                PublicKeyCredentialRpEntity rpEntity = null;
                PublicKeyCredentialUserEntity userEntity = null;
                byte[] challenge = null;
                ArrayList parameters = null;
                Double timeout = null;
                ArrayList excludeList = null;
                AuthenticatorSelectionCriteria selectionCriteria = null;
                Integer requestId = null;
                TokenBinding tokenBinding = null;
                String attestation = null;
                AuthenticationExtensions authenticationExtensions = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char)header) {
                        default: {
                            b_2.O(header, parcel);
                            break;
                        }
                        case 12: {
                            authenticationExtensions = (AuthenticationExtensions)b_2.o(parcel, header, AuthenticationExtensions.CREATOR);
                            break;
                        }
                        case 11: {
                            attestation = b_2.p(header, parcel);
                            break;
                        }
                        case 10: {
                            tokenBinding = (TokenBinding)b_2.o(parcel, header, TokenBinding.CREATOR);
                            break;
                        }
                        case 9: {
                            requestId = b_2.K(header, parcel);
                            break;
                        }
                        case 8: {
                            selectionCriteria = (AuthenticatorSelectionCriteria)b_2.o(parcel, header, AuthenticatorSelectionCriteria.CREATOR);
                            break;
                        }
                        case 7: {
                            excludeList = b_2.t(parcel, header, PublicKeyCredentialDescriptor.CREATOR);
                            break;
                        }
                        case 6: {
                            timeout = b_2.H(header, parcel);
                            break;
                        }
                        case 5: {
                            parameters = b_2.t(parcel, header, PublicKeyCredentialParameters.CREATOR);
                            break;
                        }
                        case 4: {
                            challenge = b_2.l(header, parcel);
                            break;
                        }
                        case 3: {
                            userEntity = (PublicKeyCredentialUserEntity)b_2.o(parcel, header, PublicKeyCredentialUserEntity.CREATOR);
                            break;
                        }
                        case 2: {
                            rpEntity = (PublicKeyCredentialRpEntity)b_2.o(parcel, header, PublicKeyCredentialRpEntity.CREATOR);
                        }
                    }
                }
                b_2.v(end, parcel);
                return new PublicKeyCredentialCreationOptions(rpEntity, userEntity, challenge, parameters, timeout, excludeList, selectionCriteria, requestId, tokenBinding, attestation, authenticationExtensions);
            }
            case 12: {
                int end = b_2.S(parcel);
                String id = null;
                byte[] rawId = null;
                String credentialType = null;
                AuthenticatorAttestationResponse attestationResponse = null;
                AuthenticatorAssertionResponse assertionResponse = null;
                AuthenticatorErrorResponse errorResponse = null;
                AuthenticationExtensionsClientOutputs clientOutputs = null;
                String attachment = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char)header) {
                        default: {
                            b_2.O(header, parcel);
                            break;
                        }
                        case 8: {
                            attachment = b_2.p(header, parcel);
                            break;
                        }
                        case 7: {
                            clientOutputs = (AuthenticationExtensionsClientOutputs)b_2.o(parcel, header, AuthenticationExtensionsClientOutputs.CREATOR);
                            break;
                        }
                        case 6: {
                            errorResponse = (AuthenticatorErrorResponse)b_2.o(parcel, header, AuthenticatorErrorResponse.CREATOR);
                            break;
                        }
                        case 5: {
                            assertionResponse = (AuthenticatorAssertionResponse)b_2.o(parcel, header, AuthenticatorAssertionResponse.CREATOR);
                            break;
                        }
                        case 4: {
                            attestationResponse = (AuthenticatorAttestationResponse)b_2.o(parcel, header, AuthenticatorAttestationResponse.CREATOR);
                            break;
                        }
                        case 3: {
                            rawId = b_2.l(header, parcel);
                            break;
                        }
                        case 2: {
                            credentialType = b_2.p(header, parcel);
                            break;
                        }
                        case 1: {
                            id = b_2.p(header, parcel);
                        }
                    }
                }
                b_2.v(end, parcel);
                return new PublicKeyCredential(id, credentialType, rawId, attestationResponse, assertionResponse, errorResponse, clientOutputs, attachment);
            }
            case 13: {
                int end = b_2.S(parcel);
                byte[] id = null;
                String credentialType = null;
                ArrayList transports = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char)header;
                    if (fieldId != '\u0002') {
                        if (fieldId != '\u0003') {
                            if (fieldId != '\u0004') {
                                b_2.O(header, parcel);
                                continue;
                            }
                            transports = b_2.t(parcel, header, Transport.CREATOR);
                            continue;
                        }
                        id = b_2.l(header, parcel);
                        continue;
                    }
                    credentialType = b_2.p(header, parcel);
                }
                b_2.v(end, parcel);
                return new PublicKeyCredentialDescriptor(credentialType, id, transports);
            }
            case 14: {
                int end = b_2.S(parcel);
                Integer algorithm = null;
                String credentialType = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char)header;
                    if (fieldId != '\u0002') {
                        if (fieldId != '\u0003') {
                            b_2.O(header, parcel);
                            continue;
                        }
                        algorithm = b_2.K(header, parcel);
                        continue;
                    }
                    credentialType = b_2.p(header, parcel);
                }
                b_2.v(end, parcel);
                return new PublicKeyCredentialParameters(credentialType, algorithm);
            }
            case 15: {
                Long longRequestId;
                Double timeout;
                int end = b_2.S(parcel);
                byte[] challenge = null;
                timeout = null;
                String rpId = null;
                ArrayList allowList = null;
                Integer requestId = null;
                TokenBinding tokenBinding = null;
                String userVerification = null;
                AuthenticationExtensions authenticationExtensions = null;
                longRequestId = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char)header;
                    switch (fieldId) {
                        default: {
                            b_2.O(header, parcel);
                            break;
                        }
                        case 10: {
                            longRequestId = b_2.M(header, parcel);
                            break;
                        }
                        case 9: {
                            authenticationExtensions = (AuthenticationExtensions)b_2.o(parcel, header, AuthenticationExtensions.CREATOR);
                            break;
                        }
                        case 8: {
                            userVerification = b_2.p(header, parcel);
                            break;
                        }
                        case 7: {
                            tokenBinding = (TokenBinding)b_2.o(parcel, header, TokenBinding.CREATOR);
                            break;
                        }
                        case 6: {
                            requestId = b_2.K(header, parcel);
                            break;
                        }
                        case 5: {
                            allowList = b_2.t(parcel, header, PublicKeyCredentialDescriptor.CREATOR);
                            break;
                        }
                        case 4: {
                            rpId = b_2.p(header, parcel);
                            break;
                        }
                        case 3: {
                            timeout = b_2.H(header, parcel);
                            break;
                        }
                        case 2: {
                            challenge = b_2.l(header, parcel);
                        }
                    }
                }
                b_2.v(end, parcel);
                return new PublicKeyCredentialRequestOptions(challenge, timeout, rpId, allowList, requestId, tokenBinding, userVerification, authenticationExtensions, longRequestId);
            }
            case 16: {
                int end = b_2.S(parcel);
                String name = null;
                String id = null;
                String icon = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char)header;
                    if (fieldId != '\u0002') {
                        if (fieldId != '\u0003') {
                            if (fieldId != '\u0004') {
                                b_2.O(header, parcel);
                                continue;
                            }
                            icon = b_2.p(header, parcel);
                            continue;
                        }
                        name = b_2.p(header, parcel);
                        continue;
                    }
                    id = b_2.p(header, parcel);
                }
                b_2.v(end, parcel);
                return new PublicKeyCredentialRpEntity(id, name, icon);
            }
            case 17: {
                int end = b_2.S(parcel);
                String name = null;
                byte[] userId = null;
                String icon = null;
                String displayName = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char)header;
                    if (fieldId != '\u0002') {
                        if (fieldId != '\u0003') {
                            if (fieldId != '\u0004') {
                                if (fieldId != '\u0005') {
                                    b_2.O(header, parcel);
                                    continue;
                                }
                                displayName = b_2.p(header, parcel);
                                continue;
                            }
                            icon = b_2.p(header, parcel);
                            continue;
                        }
                        name = b_2.p(header, parcel);
                        continue;
                    }
                    userId = b_2.l(header, parcel);
                }
                b_2.v(end, parcel);
                return new PublicKeyCredentialUserEntity(userId, name, icon, displayName);
            }
            case 18: {
                int end = b_2.S(parcel);
                String tokenBindingId = null;
                String status = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char)header;
                    if (fieldId != '\u0002') {
                        if (fieldId != '\u0003') {
                            b_2.O(header, parcel);
                            continue;
                        }
                        tokenBindingId = b_2.p(header, parcel);
                        continue;
                    }
                    status = b_2.p(header, parcel);
                }
                b_2.v(end, parcel);
                return new TokenBinding(status, tokenBindingId);
            }
            case 19: {
                int end = b_2.S(parcel);
                boolean enabled = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if ((char)header != '\u0001') {
                        b_2.O(header, parcel);
                        continue;
                    }
                    enabled = b_2.F(header, parcel);
                }
                b_2.v(end, parcel);
                return new UserVerificationMethodExtension(enabled);
            }
            case 20: {
                String value = parcel.readString();
                try {
                    return zzay.zza(value);
                }
                catch (zzax exception) {
                    throw new RuntimeException(exception);
                }
            }
            case 21: {
                int end = b_2.S(parcel);
                ArrayList entries = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if ((char)header != '\u0001') {
                        b_2.O(header, parcel);
                        continue;
                    }
                    entries = b_2.t(parcel, header, UvmEntry.CREATOR);
                }
                b_2.v(end, parcel);
                return new UvmEntries(entries);
            }
            case 22: {
                int end = b_2.S(parcel);
                int method = 0;
                short keyProtection = 0;
                short matcherProtection = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char)header;
                    if (fieldId != '\u0001') {
                        if (fieldId != '\u0002') {
                            if (fieldId != '\u0003') {
                                b_2.O(header, parcel);
                                continue;
                            }
                            b_2.V(parcel, header, 4);
                            matcherProtection = (short)parcel.readInt();
                            continue;
                        }
                        b_2.V(parcel, header, 4);
                        keyProtection = (short)parcel.readInt();
                        continue;
                    }
                    method = b_2.J(header, parcel);
                }
                b_2.v(end, parcel);
                return new UvmEntry(method, keyProtection, matcherProtection);
            }
            case 23: {
                int end = b_2.S(parcel);
                UvmEntries uvmEntries = null;
                zzf keyOutput = null;
                AuthenticationExtensionsCredPropsOutputs credProps = null;
                zzh flagOutput = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char)header;
                    if (fieldId != '\u0001') {
                        if (fieldId != '\u0002') {
                            if (fieldId != '\u0003') {
                                if (fieldId != '\u0004') {
                                    b_2.O(header, parcel);
                                    continue;
                                }
                                flagOutput = (zzh)b_2.o(parcel, header, zzh.CREATOR);
                                continue;
                            }
                            credProps = (AuthenticationExtensionsCredPropsOutputs)b_2.o(parcel, header, AuthenticationExtensionsCredPropsOutputs.CREATOR);
                            continue;
                        }
                        keyOutput = (zzf)b_2.o(parcel, header, zzf.CREATOR);
                        continue;
                    }
                    uvmEntries = (UvmEntries)b_2.o(parcel, header, UvmEntries.CREATOR);
                }
                b_2.v(end, parcel);
                return new AuthenticationExtensionsClientOutputs(uvmEntries, keyOutput, credProps, flagOutput);
            }
            case 24: {
                int end = b_2.S(parcel);
                FidoAppIdExtension appIdExtension = null;
                zzs cableExtension = null;
                UserVerificationMethodExtension uvmExtension = null;
                zzz multiAssertionExtension = null;
                zzab sessionIdExtension = null;
                zzad silentVerificationExtension = null;
                zzu devicePublicKeyExtension = null;
                zzag tunnelServerIdExtension = null;
                GoogleThirdPartyPaymentExtension paymentExtension = null;
                zzai prfExtension = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char)header) {
                        default: {
                            b_2.O(header, parcel);
                            break;
                        }
                        case 11: {
                            prfExtension = (zzai)b_2.o(parcel, header, zzai.CREATOR);
                            break;
                        }
                        case 10: {
                            paymentExtension = (GoogleThirdPartyPaymentExtension)b_2.o(parcel, header, GoogleThirdPartyPaymentExtension.CREATOR);
                            break;
                        }
                        case 9: {
                            tunnelServerIdExtension = (zzag)b_2.o(parcel, header, zzag.CREATOR);
                            break;
                        }
                        case 8: {
                            devicePublicKeyExtension = (zzu)b_2.o(parcel, header, zzu.CREATOR);
                            break;
                        }
                        case 7: {
                            silentVerificationExtension = (zzad)b_2.o(parcel, header, zzad.CREATOR);
                            break;
                        }
                        case 6: {
                            sessionIdExtension = (zzab)b_2.o(parcel, header, zzab.CREATOR);
                            break;
                        }
                        case 5: {
                            multiAssertionExtension = (zzz)b_2.o(parcel, header, zzz.CREATOR);
                            break;
                        }
                        case 4: {
                            uvmExtension = (UserVerificationMethodExtension)b_2.o(parcel, header, UserVerificationMethodExtension.CREATOR);
                            break;
                        }
                        case 3: {
                            cableExtension = (zzs)b_2.o(parcel, header, zzs.CREATOR);
                            break;
                        }
                        case 2: {
                            appIdExtension = (FidoAppIdExtension)b_2.o(parcel, header, FidoAppIdExtension.CREATOR);
                        }
                    }
                }
                b_2.v(end, parcel);
                return new AuthenticationExtensions(appIdExtension, cableExtension, uvmExtension, multiAssertionExtension, sessionIdExtension, silentVerificationExtension, devicePublicKeyExtension, tunnelServerIdExtension, paymentExtension, prfExtension);
            }
            case 25: {
                int end = b_2.S(parcel);
                boolean enabled = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if ((char)header != '\u0001') {
                        b_2.O(header, parcel);
                        continue;
                    }
                    enabled = b_2.F(header, parcel);
                }
                b_2.v(end, parcel);
                return new AuthenticationExtensionsCredPropsOutputs(enabled);
            }
            case 26: {
                int end = b_2.S(parcel);
                byte[] firstBytes = null;
                byte[] secondBytes = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char)header;
                    if (fieldId != '\u0001') {
                        if (fieldId != '\u0002') {
                            b_2.O(header, parcel);
                            continue;
                        }
                        secondBytes = b_2.l(header, parcel);
                        continue;
                    }
                    firstBytes = b_2.l(header, parcel);
                }
                b_2.v(end, parcel);
                return new zzf(firstBytes, secondBytes);
            }
            case 27: {
                int end = b_2.S(parcel);
                byte[] bytes = null;
                boolean flag = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char)header;
                    if (fieldId != '\u0001') {
                        if (fieldId != '\u0002') {
                            b_2.O(header, parcel);
                            continue;
                        }
                        bytes = b_2.l(header, parcel);
                        continue;
                    }
                    flag = b_2.F(header, parcel);
                }
                b_2.v(end, parcel);
                return new zzh(flag, bytes);
            }
            case 28: {
                int end = b_2.S(parcel);
                byte[] keyHandle = null;
                byte[] clientDataJson = null;
                byte[] authenticatorData = null;
                byte[] signature = null;
                byte[] userHandle = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char)header;
                    if (fieldId != '\u0002') {
                        if (fieldId != '\u0003') {
                            if (fieldId != '\u0004') {
                                if (fieldId != '\u0005') {
                                    if (fieldId != '\u0006') {
                                        b_2.O(header, parcel);
                                        continue;
                                    }
                                    userHandle = b_2.l(header, parcel);
                                    continue;
                                }
                                signature = b_2.l(header, parcel);
                                continue;
                            }
                            authenticatorData = b_2.l(header, parcel);
                            continue;
                        }
                        clientDataJson = b_2.l(header, parcel);
                        continue;
                    }
                    keyHandle = b_2.l(header, parcel);
                }
                b_2.v(end, parcel);
                return new AuthenticatorAssertionResponse(keyHandle, clientDataJson, authenticatorData, signature, userHandle);
            }
        }
        int end = b_2.S(parcel);
        byte[] keyHandle = null;
        byte[] clientDataJson = null;
        byte[] attestationObject = null;
        String[] transports = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            char fieldId = (char)header;
            if (fieldId != '\u0002') {
                if (fieldId != '\u0003') {
                    if (fieldId != '\u0004') {
                        if (fieldId != '\u0005') {
                            b_2.O(header, parcel);
                            continue;
                        }
                        transports = b_2.q(header, parcel);
                        continue;
                    }
                    attestationObject = b_2.l(header, parcel);
                    continue;
                }
                clientDataJson = b_2.l(header, parcel);
                continue;
            }
            keyHandle = b_2.l(header, parcel);
        }
        b_2.v(end, parcel);
        return new AuthenticatorAttestationResponse(keyHandle, clientDataJson, attestationObject, transports);
    }

    @Override
    public final Object[] newArray(int size) {
        switch (type) {
            case 0: {
                return new ModuleAvailabilityResponse[size];
            }
            case 1: {
                return new ModuleInstallIntentResponse[size];
            }
            case 2: {
                return new ModuleInstallResponse[size];
            }
            case 3: {
                return new ModuleInstallStatusUpdate[size];
            }
            case 4: {
                return new DrmInitData[size];
            }
            case 5: {
                return new zzz[size];
            }
            case 6: {
                return new zzab[size];
            }
            case 7: {
                return new zzad[size];
            }
            case 8: {
                return new GoogleThirdPartyPaymentExtension[size];
            }
            case 9: {
                return new zzag[size];
            }
            case 10: {
                return new zzai[size];
            }
            case 11: {
                return new PublicKeyCredentialCreationOptions[size];
            }
            case 12: {
                return new PublicKeyCredential[size];
            }
            case 13: {
                return new PublicKeyCredentialDescriptor[size];
            }
            case 14: {
                return new PublicKeyCredentialParameters[size];
            }
            case 15: {
                return new PublicKeyCredentialRequestOptions[size];
            }
            case 16: {
                return new PublicKeyCredentialRpEntity[size];
            }
            case 17: {
                return new PublicKeyCredentialUserEntity[size];
            }
            case 18: {
                return new TokenBinding[size];
            }
            case 19: {
                return new UserVerificationMethodExtension[size];
            }
            case 20: {
                return new zzay[size];
            }
            case 21: {
                return new UvmEntries[size];
            }
            case 22: {
                return new UvmEntry[size];
            }
            case 23: {
                return new AuthenticationExtensionsClientOutputs[size];
            }
            case 24: {
                return new AuthenticationExtensions[size];
            }
            case 25: {
                return new AuthenticationExtensionsCredPropsOutputs[size];
            }
            case 26: {
                return new zzf[size];
            }
            case 27: {
                return new zzh[size];
            }
            case 28: {
                return new AuthenticatorAssertionResponse[size];
            }
        }
        return new AuthenticatorAttestationResponse[size];
    }
}
