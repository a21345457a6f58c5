/*
 * Base for streams that read protected content out of a container. The constructor decides whether
 * reading is allowed and records the outcome in state.status: 1 for unencrypted content, 0 for
 * encrypted content with an AES-CBC decryptor ready, and -1 when access is denied without an
 * exception. It also records the content size and the data offsets. Subclasses do the real
 * reading, skipping, marking and closing, and single-byte and whole-array reads are routed through
 * their three-argument read. verifyRange reuses the decryptor to learn the padding length at the
 * end of a range.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;

public abstract class ContentInputStream extends InputStream {
	protected StreamState state = new StreamState();
	protected GauRecord rights = null;
	protected OdrmBox container = null;
	protected RightsParser credentials = null;
	/**
	 * Becomes 1 only when the constructor runs to its end.
	 */
	protected int readStatus = -1;
	protected KeyCard contentHeader = null;
	protected BlockCipher decryptor = null;
	protected boolean permissionChecked = false;
	protected long rangeStart = 0;
	protected long contentSize = 0;
	protected long rangeEnd = 0;
	protected long rangeLimit = -1;
	protected int paddingLength = 0;
	protected long bytesRead = 0;

	public ContentInputStream(OdrmBox container, GauRecord rights, RightsParser credentials, PermissionState status,
			KeyCard keyCard, Context context, boolean checkDevice) throws IOException, ContentException,
			PermissionDeniedException, UnauthorizedException, LicenseException, CryptoException, AccessDeniedException2 {
		if (container == null) {
			throw new NullPointerException("oma container is null, ContentInputStream@ContentInputStream");
		}
		OdheBox header = container.header;
		OddaBox content = container.data;
		if (content == null || header == null) {
			String message = "content or content header is null, content = " + content + ", header = " + header;
			throw new IOException("content object is null, ContentInputStream@ContentInputStream");
		}
		int granted;
		if (header != null && content != null) {
			// The first byte of the encryption method chooses the path. 0 means plain content,
			// granted at once. 1 means encrypted content that must pass the checks below. Any
			// other value is denied.
			byte method = header.header.encryptionMethod[0];
			if (method == 0) {
				this.state.status = 1;
				granted = 1;
			} else if (method == 1) {
				// With checkDevice, the checker's online test must pass (otherwise
				// PermissionDeniedException). When playback is enabled, the PIN must also be
				// verified (otherwise UnauthorizedException). If any link of the credentials chain
				// down to the checker is missing, the online test counts as failed.
				if (checkDevice) {
					if (context == null || status == null) {
						new StringBuilder().append("context or status is null, context = ").append(context)
								.append(", status = ").append(status).toString();
						throw new NullPointerException();
					}
					RentalTimeChecker policy;
					boolean deviceAllowed;
					if (credentials.document != null && credentials.document.key != null
							&& credentials.document.key.body != null
							&& credentials.document.key.body.checkerHolder != null
							&& (policy = credentials.document.key.body.checkerHolder.checker) != null) {
						deviceAllowed = policy.checkOnline(context);
					} else {
						deviceAllowed = false;
					}
					if (!deviceAllowed) {
						throw new PermissionDeniedException();
					}
					if (credentials.isPlayEnabled() && !status.pinVerified) {
						throw new UnauthorizedException();
					}
				}
				OhdrBox info = header.header;
				String contextUid;
				if (info.contentId != null) {
					// The content id bytes are decoded with the platform default charset. The same
					// string is later used for the permission lookup and the key lookup.
					contextUid = new String(info.contentId);
				} else {
					contextUid = null;
				}
				// Without a content id, credentials or key card, access is denied quietly: status
				// becomes -1 and nothing is thrown.
				if (contextUid != null && credentials != null && keyCard != null) {
					String cid = keyCard.getCidString();
					if (cid == null || cid.length() == 0) {
						String message = "cid is null, cid = " + cid;
						granted = 0;
					} else {
						OhdrBox bindingInfo = header.header;
						String uid = bindingInfo.contentId != null ? new String(bindingInfo.contentId) : null;
						boolean bound;
						// Binding check. With no constraint, or a constraint that lacks either its
						// accumulated value or its count, the content counts as bound. With both
						// present, checkAccess decides, using checker flag 1. A missing checker or
						// authInfo means unbound, which throws PermissionDeniedException.
						if (credentials.document != null && credentials.document.key != null
								&& credentials.document.key.body != null
								&& credentials.document.key.body.checkerHolder != null) {
							RentalTimeChecker policy = credentials.document.key.body.checkerHolder.checker;
							if (policy != null && policy.authInfo != null) {
								LicenseInfo binding = null;
								if (policy.authInfo.rights != null) {
									binding = policy.authInfo.rights.constraint;
								}
								if (binding == null) {
									bound = true;
								} else {
									AccumulatedDuration system = binding.accumulated;
									StringValue2 version = binding.count;
									// version.value goes through Integer.parseInt, so a
									// non-numeric value throws NumberFormatException out of the
									// constructor. A used-up offline count ends as LicenseException,
									// a licence database failure as ContentException.
									try {
										bound = system != null && version != null
												? RentalTimeChecker.checkAccess(uid, cid, system.value, policy.isYesFlagSet(1),
														Integer.parseInt(version.value), context)
												: true;
									} catch (LimitExceededException e) {
										throw new LicenseException(e.getMessage());
									} catch (DrmException e) {
										throw new ContentException(e.getMessage());
									}
								}
							} else {
								bound = false;
							}
						} else {
							bound = false;
						}
						if (!bound) {
							throw new PermissionDeniedException();
						}
						RentalTimeChecker policy;
						boolean contextAllowed;
						if (credentials.document != null && credentials.document.key != null
								&& credentials.document.key.body != null
								&& credentials.document.key.body.checkerHolder != null
								&& (policy = credentials.document.key.body.checkerHolder.checker) != null) {
							// The content id must be among the checker's values, and below that
							// the key card's serial number must be one of its entries. Failing
							// either one denies quietly with granted 0.
							contextAllowed = policy.containsValue(contextUid);
						} else {
							contextAllowed = false;
						}
						if (contextAllowed) {
							String storageId = keyCard.getSerialNumber();
							if (storageId != null) {
								if (credentials.document != null && credentials.document.key != null
										&& credentials.document.key.body != null
										&& credentials.document.key.body.checkerHolder != null
										&& credentials.document.key.body.checkerHolder.checker != null
										? credentials.document.key.body.checkerHolder.checker.containsEntry(storageId)
										: false) {
									BlockCipher cipher;
									if (contextUid != null && content != null && credentials != null && keyCard != null) {
										// The content key is stored under
										// "DRCS-Media-Encrypted-Key:" plus the content id and is
										// RSA-decrypted with the key card's private key. Protocol
										// 1.1 is used only when the checker settings' version
										// equals "1.1"; otherwise 1.0 is used. The IV is the first
										// 16 bytes of the data region.
										Base64Binary entry = credentials.findKeyValue("DRCS-Media-Encrypted-Key:" + contextUid);
										byte[] key;
										if (entry == null) {
											key = null;
										} else {
											key = CryptoUtil.decryptWithKey(entry.getBytes(), keyCard,
													credentials.document != null && credentials.document.key != null
													&& credentials.document.key.body != null
													&& credentials.document.key.body.checkerHolder != null
													&& credentials.document.key.body.checkerHolder.checker != null
													&& credentials.document.key.body.checkerHolder.checker.settings != null
													&& credentials.document.key.body.checkerHolder.checker.settings.version.equals("1.1")
													? ProtocolVersion.VER_1_1 : ProtocolVersion.VER_1_0);
										}
										byte[] iv = CryptoUtil.readHeaderBytes(content);
										cipher = key != null && iv != null ? CipherFactory.newAesCbcDecryptor(key, iv) : null;
									} else {
										cipher = null;
									}
									this.decryptor = cipher;
									// A missing key entry, a failed key decryption or a short IV
									// all leave the decryptor null. Unlike the quiet denials
									// above, this case throws.
									if (this.decryptor == null) {
										String message = "get decryptor failed, contextUID = " + contextUid;
										throw new IOException("set decryptor fail, ContentInputStream@checkPermission");
									}
									this.state.status = 0;
									granted = 1;
								} else {
									String message = "storage didn't have permission, storageID = " + storageId;
									granted = 0;
								}
							} else {
								granted = 0;
							}
						} else {
							String message = "context didn't have permission, contextUID = " + contextUid
									+ ", permission = 1";
							granted = 0;
						}
					}
				} else {
					granted = 0;
				}
			} else {
				granted = 0;
			}
		} else {
			granted = 0;
		}
		// For a quiet denial the constructor still completes and sets the size and fields. Callers
		// have to check state.status.
		if (granted == 0) {
			this.state.status = -1;
		}
		// encrypted content starts after a 16-byte header
		if (header.header.encryptionMethod[0] == 1) {
			this.rangeStart = 16L;
			rangeEnd = 16L;
		}
		// For unencrypted content, rangeStart and rangeEnd stay 0.
		byte[] sizeBytes = content.data;
		// The size bytes are read as a big-endian two's-complement number, so {0x01, 0x00} gives
		// 256. An empty array throws NumberFormatException, and only the low 64 bits are kept.
		contentSize = new BigInteger(sizeBytes).longValue();
		this.contentHeader = keyCard;
		this.container = container;
		this.rights = rights;
		this.credentials = credentials;
		this.readStatus = 1;
	}

	/**
	 * Returns false when there is no container, decryptor or data box. It opens a fresh stream
	 * over the data region, skips start, then treats end as a length from there and reads the last
	 * 512-byte unit or partial unit. For example, with start 16 and end 1040, remain is 16, so it
	 * skips 16 and then 1024 and reads 16 bytes. With end 1024, it reads the 512 bytes after start
	 * + 512.
	 */
	protected final boolean verifyRange(long start, long end) {
		boolean result = false;
		if (container == null || decryptor == null) {
			return result;
		}

		try {
			InputStream input = null;
			OddaBox content = container.data;
			if (content != null) {
				input = new DcfInputStream(content.path, content.dataStart, content.dataEnd);
			} else {
				return result;
			}

			input.skip(start);
			byte[] buffer = null;
			long remain = end % 512L;
			if (remain == 0L) {
				input.skip(end - 512L);
				buffer = new byte[512];
			} else {
				input.skip(end - remain);
				buffer = new byte[(int) remain];
			}
			// Each 512-byte unit is decrypted with a fresh decryptor state, the same way
			// EncryptionLimitRangeStream decrypts. This lets the last unit be decrypted on its
			// own, and the PKCS#7 padding length is taken from its final 16 bytes.
			decryptor.reset();
			int readLen = input.read(buffer);
			// A short read leaves paddingLength unchanged and still returns true. An IOException
			// gives false silently, and other exceptions are printed and give false.
			if (readLen == buffer.length) {
				decryptor.transform(buffer, 0, buffer.length, buffer, 0, false);
				byte[] footer = new byte[16];
				System.arraycopy(buffer, buffer.length - 16, footer, 0, footer.length);
				paddingLength = paddingLengthOf(footer);
			}
			input.close();
			input = null;
			result = true;
		} catch (IOException e) {
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public boolean markSupported() {
		return true;
	}

	@Override
	public int read() throws IOException {
		byte[] buffer = new byte[1];
		int readLen = read(buffer, 0, buffer.length);
		if (readLen >= 0) {
			// Masking keeps a data byte of 0xFF as 255, so it can't be taken for -1, the
			// end-of-stream value.
			return buffer[0] & 0xFF;
		}
		return -1;
	}

	@Override
	public int read(byte[] buffer) throws IOException {
		return read(buffer, 0, buffer.length);
	}

	@Override
	public abstract int read(byte[] buffer, int offset, int length)
			throws IOException;

	@Override
	public abstract long skip(long byteCount) throws IOException;

	@Override
	public abstract int available();

	@Override
	public abstract void close() throws IOException;

	@Override
	public abstract void mark(int readlimit);

	@Override
	public synchronized void reset() throws IOException {
		// InputStream.reset always throws IOException, so a working reset has to come from a
		// subclass.
		super.reset();
	}

	public abstract long getDataLength();

	/**
	 * Returns 0 when Pkcs7Padding.padLength throws ApduException, so a failure looks the same as a zero
	 * padding length.
	 */
	private static int paddingLengthOf(byte[] data) {
		int result = 0;
		try {
			result = Pkcs7Padding.padLength(data);
		} catch (ApduException e) {
		}
		return result;
	}
}
