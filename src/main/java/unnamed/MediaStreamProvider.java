/*
 * Opens a protected book and enforces its rights. One constructor parses a container file,
 * extracts its rights object, verifies that object's XML signature against the embedded
 * certificate and reads metadata from the first container. The other takes rights data for a file
 * ending in gep and checks that the key card's serial number is listed in it. Both look up the key
 * card through KeyCardRegistry, and the isEpub flag set by the second constructor steers
 * checkRightsState, isPermitted, verifyPin and getContentInputStream, while getRightsInfo reads
 * epubRights. Offline use counts are kept through a MediaPlayCounter database.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Random;
import java.util.Vector;

public final class MediaStreamProvider {
	/**
	 * bufferSize is the exclusive bound passed to random.nextInt, so each randomBytes call gets a
	 * length from 1 to 1024.
	 */
	private final int bufferSize = 1024;
	private DcfDecoder dcfDecoder = null;
	private RightsParser rightObject = null;
	private Vector containers = null;
	private KeyCard keyCard = null;
	public GauRecord metaData = null;
	/**
	 * verifyPin sets pinVerified, which drops checkRightsState's result from 1 to 0, and the same
	 * object is handed to EncryptedStream.
	 */
	private PermissionState permissionState = new PermissionState();
	public boolean isEpub = false;
	private RightsObject epubRights = null;

	public MediaStreamProvider(String filename, String cardpath)
			throws IOException, RightsException {
		String message = "BeldaRexInputStreamProvider@Construct, filename = "
				+ filename + ", cardpath = " + cardpath;
		Random random = new Random();
		random.setSeed(System.currentTimeMillis());
		randomBytes(random.nextInt(bufferSize) + 1);
		
		// This is a substring test on the text, not a file-system check; for example,
		// /mnt/sdcard/book.x with card path /mnt/sdcard passes.
		if (!filename.contains(cardpath)) {
			message = "file didn't exist on sdcard, file path = " + filename + ", cardpath = "
					+ cardpath;
			throw new IOException(
					"file didn't exist on the sd card, BeldaRexInputStreamProvider@BeldaRexInputStreamProvider");
		}

		// A null key card from the registry means there is no card at that path, and construction
		// stops.
		keyCard = KeyCardRegistry.getInstance(cardpath);
		if (keyCard == null) {
			message = "keycard is null, cardpath = " + cardpath;
			throw new IOException(
					"there is no sd card, BeldaRexInputStreamProvider@BeldaRexInputStreamProvider");
		}
		dcfDecoder = new DcfDecoder(filename);
		// decode must succeed before the rights object stream, its size and the containers can be
		// read.
		boolean ro = dcfDecoder.decode();
		if (!ro) {
			throw new IOException(
					"dcf decoder fail, BeldaRexInputStreamProvider@BeldaRexInputStreamProvider");
		}
		InputStream rostream = dcfDecoder.getRightsObjectStream();
		if (rostream == null) {
			throw new IOException(
					"right object byte stream is null, BeldaRexInputStreamProvider@BeldaRexInputStreamProvider");
		}
		byte[] roBuffer = null;
		try {
			int rosize;
			rosize = dcfDecoder.getRightsObjectSize();
			System.out.println("rosize = " + rosize);
			// The declared size must be non-negative and no larger than what the stream reports as
			// available, and any Exception or Error here, including a failed allocation, is
			// rethrown as an IOException.
			if (rosize < 0 || rosize > rostream.available()) {
				throw new IOException("invalid right object size: " + rosize);
			}
			roBuffer = new byte[rosize];
		} catch (Exception e) {
			message = "allocate ro buffer failed(Exception), " + e.getMessage();
			throw new IOException("dcf decoder Exception : "
					+ e.getMessage()
					+ ", BeldaRexInputStreamProvider@BeldaRexInputStreamProvider");
		} catch (Error e) {
			message = "allocate ro buffer failed(Error), " + e.getMessage();
			throw new IOException(
					"dcf decoder Error : "
							+ e.getMessage()
							+ ", BeldaRexInputStreamProvider@BeldaRexInputStreamProvider");
		}

		// i is the count actually read, and it is passed to the parser together with the buffer.
		int i = rostream.read(roBuffer);
		rostream.close();
		try {
			rightObject = new RightsParser(roBuffer, i);
		} catch (XmlException e) {
			message = "RO construct failed(XMLException), "
					+ e.getMessage();
			throw new IOException(
					"construct right objet fail, BeldaRexInputStreamProvider@BeldaRexInputStreamProvider");
		}
		// digest of the single signed reference
		Base64Binary labeledCipherValue = null;
		Vector references;
		// The digest is taken only when the signed info holds exactly one reference, so with zero
		// or several references it stays null and verification fails below.
		if (rightObject.document != null && rightObject.document.data != null
				&& rightObject.document.data.signedInfo != null
				&& (references = rightObject.document.data.signedInfo.references).size() == 1
				&& references.get(0) != null
				&& ((Reference) references.get(0)).digestValue != null) {
			labeledCipherValue = ((Reference) references.get(0)).digestValue.value;
		}
		Base64Binary bs = null;
		if (rightObject.document != null && rightObject.document.data != null
				&& rightObject.document.data.signatureValue != null) {
			bs = rightObject.document.data.signatureValue.value;
		}
		Base64Binary X509certificate = null;
		if (rightObject.document != null && rightObject.document.data != null
				&& rightObject.document.data.keyInfo != null
				&& rightObject.document.data.keyInfo.x509Data != null
				&& rightObject.document.data.keyInfo.x509Data.certificate != null) {
			X509certificate = rightObject.document.data.keyInfo.x509Data.certificate.data;
		}

		boolean valid = false;
		// The digest, the signature value and the certificate must all be present, otherwise valid
		// stays false and a RightsException is thrown.
		if (labeledCipherValue != null && bs != null && X509certificate != null) {
			XmlSignatureVerifier verifier = new XmlSignatureVerifier();
			valid = verifier.verify2(roBuffer, bs, labeledCipherValue,
					X509certificate);
		} else {
			message = "BeldaRexInputStreamProvider@verifyRO, parameter is null, ro=" + roBuffer + ", digest=" + labeledCipherValue +", signature=" + bs
					+", cert=" + X509certificate;
			valid = false;
		}
		if (!valid) {
			throw new RightsException(
					"illegal right object, BeldaRexInputStreamProvider@BeldaRexInputStreamProvider");
		}
		// Only container 0 is read for metadata here, while getContentInputStream addresses
		// containers by a 1-based index.
		containers = dcfDecoder.containers;
		if (containers.size() == 0) {
			throw new IOException(
					"container size is zero, BeldaRexInputStreamProvider@BeldaRexInputStreamProvider");
		}
		metaData = readMetaData((OdrmBox) containers.get(0));
		if (metaData == null) {
			throw new IOException(
					"no meta data, BeldaRexInputStream@BeldaRexInputStream");
		}
	}

	public MediaStreamProvider(String filename, String cardPath, byte[] roData)
			throws IOException, RightsException {
		String message = "BeldaRexInputStreamProvider@Construct1, filename = "
				+ filename + ", cardpath = " + cardPath;
		// Null arguments throw NullPointerException before any other check runs.
		if (filename == null || cardPath == null || roData == null) {
			message = "input parameter is null, filename = "
					+ filename + ", cardpath = " + cardPath + ", roData = "
					+ roData;
			throw new NullPointerException();
		}
		Random random = new Random();
		random.setSeed(System.currentTimeMillis());
		randomBytes(random.nextInt(bufferSize) + 1);
		
		// The name is lower-cased before the suffix test, so a name such as Book.GEP passes.
		if (!filename.toLowerCase().endsWith("gep")) {
			throw new IOException(
					"unsupported file, BeldaRexInputStreamProvider@BeldaRexInputStreamProvider");
		}

		keyCard = KeyCardRegistry.getInstance(cardPath);
		if (keyCard == null) {
			message = "keycard is null, cardpath = " + cardPath;
			throw new IOException(
					"there is no sd card, BeldaRexInputStreamProvider@BeldaRexInputStreamProvider");
		}
		epubRights = new RightsObject(roData);
		isEpub = true;
		// The rights data must list the key card's serial number as a storage uid, which ties the
		// book to that card.
		String hwuid = keyCard.getSerialNumber();
		if (!epubRights.hasStorageUid(hwuid)) {
			message = "verify hardware uid failed(epub), hardware uid = " + hwuid;
			throw new RightsException(
					"invalidate hardware uid, BeldaRexInputStreamProvider@BeldaRexInputStreamProvider");
		}
	}

	/**
	 * The storage that holds protected books: the mount point of the key card, "" when none.
	 */
	public static String storagePath() {
		return findKeyCardPath();
	}

	/**
	 * Returns the first mounted path, in mount-table order, whose key card reports a non-null CID,
	 * or "" when no path does.
	 */
	public static String findKeyCardPath() {
		ArrayList sdlist = listMountedPaths();
		String path;
		KeyCard testkeycard;
		for (int i = 0; i < sdlist.size(); i++) {
			path = (String) sdlist.get(i);
			testkeycard = KeyCardRegistry.getInstance(path);
			if (testkeycard != null) {
				if (testkeycard.getCid() != null) {
					String message = "BeldaRexInputStreamProvider@getKeyCardPath, path = " + path;
					return path;
				}
			}
			testkeycard = null;
		}
		return "";
	}

	/**
	 * Collects candidate paths from the mount table: lines split on single spaces, with at least
	 * three fields, whose first field is not tmpfs and whose second field is readable and
	 * writable; for example, "/dev/sda1 /mnt/sdcard vfat rw" yields /mnt/sdcard. On any exception
	 * it returns the paths gathered so far.
	 */
	private static ArrayList listMountedPaths() {
		ArrayList dirs = new ArrayList();
		try {
			DataInputStream in = new DataInputStream(new FileInputStream(
					ServerConfig.mountTable()));
			BufferedReader br = new BufferedReader(new InputStreamReader(in));
			StringBuilder info = new StringBuilder();
			String line;

			while ((line = br.readLine()) != null) {
				info.append(line);
				String temp[] = line.split(" ");
				if (temp.length > 2) {
					if (temp[0].compareToIgnoreCase("tmpfs") != 0) {
						File file = new File(temp[1]);
						if (file.canRead() && file.canWrite()) {
							dirs.add(temp[1]);
						}
						file = null;
					}
				}
			}
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dirs;
	}

	/**
	 * Returns nbytes pseudo-random bytes from a generator seeded with the current time.
	 */
	private static byte[] randomBytes(int nbytes) {
		byte[] temp = new byte[nbytes];
		Random random = new Random();
		random.setSeed(System.currentTimeMillis());
		for (int i = 0; i < nbytes; i++) {
			temp[i] = (byte) random.nextInt();
		}
		return temp;
	}

	/**
	 * Reads the container's user-data box through a DcfInputStream over its data range and parses
	 * the bytes as a GauRecord. A missing box, a stream that fails to open, or any failure while
	 * reading or parsing yields null.
	 */
	private static GauRecord readMetaData(OdrmBox mdat) {
		UdtaBox udta = null;
		if (mdat != null) {
			udta = mdat.header.userData;
		}
		if (udta != null) {
			InputStream stream = null;
			try {
				stream = new DcfInputStream(udta.path, udta.dataStart, udta.dataEnd);
			} catch (Exception e) {
				return null;
			}
			byte[] buffer = null;

			try {
				// The buffer length is dataEnd minus dataStart; for example, a range from 100 to
				// 612 gives 512 bytes.
				buffer = new byte[(int) (udta.dataEnd - udta.dataStart)];
				stream.read(buffer);
				stream.close();
				GauRecord data = new GauRecord(buffer);
				return data;
			} catch (IOException e) {
			} catch (XmlException e) {
			} catch (Exception e) {
			} catch (Error e) {
			}
		}
		return null;
	}

	/**
	 * Opens the time-limit database on a MediaPlayCounter, asks it for the total offline count and
	 * closes the helper again.
	 */
	public static int countRecords(Context context) {
		MediaPlayCounter player = new MediaPlayCounter(context);
		player.dbHelper = new TimeLimitDbHelper(player.context);
		player.db = player.dbHelper.getWritableDatabase();
		int count = player.getTotalOfflineCount();
		player.dbHelper.close();
		return count;		
	}
	
	/**
	 * Returns 0, 1 or 2. For rights data it returns 2 when an accumulated time or a count other
	 * than -1 is set, and 0 otherwise. For the parsed rights object it returns 1 when play is
	 * enabled and the PIN is not yet verified, and 2 overrides that when the permission's rights
	 * carry a name-data-pair or count constraint.
	 */
	public final int checkRightsState() {
		int result = 0;
		if (isEpub) {
			// A constraint exists unless accumulated is empty and count is also -1; for example,
			// an empty accumulated with count 3 gives 2.
			boolean isConstraintExist = !(epubRights.accumulated.length() == 0
					&& epubRights.count == -1);
			result = isConstraintExist ? 2 : 0;
			return result;
		}
		result = rightObject.isPlayEnabled() && !permissionState.pinVerified ? 1 : 0;
		// a time or count constraint on the permission gives state 2
		boolean hasConstraint = false;
		AuthInfo permission = null;
		if (rightObject.document != null && rightObject.document.key != null
				&& rightObject.document.key.body != null
				&& rightObject.document.key.body.checkerHolder != null
				&& rightObject.document.key.body.checkerHolder.checker != null) {
			permission = rightObject.document.key.body.checkerHolder.checker.authInfo;
		}
		if (permission != null
				&& permission.rights != null
				&& permission.rights.constraint != null) {
			hasConstraint = permission.rights.constraint.nameDataPair != null
					|| permission.rights.constraint.count != null;
		}
		if (hasConstraint) {
			System.out.println();
			result = 2;
		}
		return result;
	}

	/**
	 * Reads epubRights throughout, so it relies on the rights-data constructor. A null or empty
	 * card CID returns null. Checker exceptions are rethrown as AccessDeniedException with their
	 * message.
	 */
	public final MediaDecryptor getRightsInfo(Context context)
			throws AccessDeniedException, DecryptionException {
		Random random = new Random();
		random.setSeed(System.currentTimeMillis());
		randomBytes(random.nextInt(bufferSize) + 1);
			
		String kcid = "";
		kcid = keyCard.getCidString();
		if (kcid == null || kcid.length() == 0) {
			return null;
		}
		// Unlike checkRightsState, the access check runs only when accumulated is non-empty and
		// count is not -1. It then needs RentalTimeChecker to grant access for play context uid 1,
		// otherwise it throws AccessDeniedException.
		boolean isExisted = epubRights.accumulated.length() != 0
				&& epubRights.count != -1;
		try {
			if (isExisted
					&& !RentalTimeChecker.checkAccess(
							(String) epubRights.playContextUids.get(Integer.valueOf(1)), kcid,
							epubRights.accumulated, epubRights.offlineAllowed,
							epubRights.count, context)) {
				throw new AccessDeniedException("");
			}
		} catch (CryptoException | AccessDeniedException2 | LimitExceededException | DrmException e) {
			throw new AccessDeniedException(e.getMessage());
		}
		try {
			byte[] playKeyBytes = null;
			// The play key is taken only when there is exactly one encrypted key and exactly one
			// key name; otherwise playKeyBytes stays null and is passed to MediaDecryptor as null.
			if (epubRights.encryptedKeys.size() > 1
					|| epubRights.encryptedKeys.size() == 0) {
			} else {
				if (epubRights.keyNames.size() > 1
						|| epubRights.keyNames.size() == 0) {
				} else {
					Object x_gsi_if_dek_id = epubRights.keyNames.get(0);
					Base64Binary play_key = (Base64Binary) epubRights.encryptedKeys.get(x_gsi_if_dek_id);
					playKeyBytes = play_key == null ? null : play_key.getBytes();
				}
			}
			// An agent version of 1.1 selects VER_1_1, and any other value selects VER_1_0.
			return new MediaDecryptor(playKeyBytes, epubRights.algorithmKey, keyCard,
					epubRights.agentVersion.equals("1.1") ? ProtocolVersion.VER_1_1
							: ProtocolVersion.VER_1_0);				
		} catch (NullPointerException e) {
			// A NullPointerException anywhere in the try, for example from a missing agentVersion,
			// makes the method return null.
			e.printStackTrace();
		}
		return null;
	}

	public final ContentInputStream getContentInputStream(Context context, int containerIndex)
			throws IOException, CryptoException, ProtectedException,
	AccessDeniedException, ExpiredException,
	AccessDeniedException2 {
		String message = "BeldaRexInputStreamProvider@getContentInputStream, container index = "
				+ containerIndex
				+ ", permission = 1";
		if (isEpub) {
			return null;
		}
		// containerIndex is 1-based: only values from 1 to containers.size() go on, and any other
		// value returns null.
		if (containerIndex > containers.size() || containerIndex <= 0) {
			message = "container index error, container index = "
					+ containerIndex + ", container size = " + containers.size();
			return null;
		}

		Random random = new Random();
		random.setSeed(System.currentTimeMillis());
		randomBytes(random.nextInt(bufferSize) + 1);
		
		if (isEpub) {
			return null;
		}

		ContentInputStream contentInputStream = null;
		// Index 1 gets an EncryptedStream built with the metadata, rights object, PIN state and
		// card. Higher indices get a PlainStream without metadata or PIN state. Either branch
		// returns null when a part it needs is null.
		if (containerIndex == 1) {
			OdrmBox containerTemp = (OdrmBox) containers
					.get(containerIndex - 1);
			GauRecord metaDataTemp = metaData;
			RightsParser rop = rightObject;
			PermissionState ps = permissionState;
			KeyCard kc = keyCard;
			if ((metaDataTemp == null) || (containerTemp == null)
					|| (rop == null)) {
				contentInputStream = null;
			} else {
				contentInputStream = new EncryptedStream(containerTemp, metaDataTemp,
						rop, ps, kc, context);
			}
		} else {
			OdrmBox containerTemp = (OdrmBox) containers
					.get(containerIndex - 1);
			RightsParser rop = rightObject;
			KeyCard kc = keyCard;
			if ((containerTemp == null) || (rop == null) || (kc == null)) {
				contentInputStream = null;
			} else {
				contentInputStream = new PlainStream(containerTemp, rop, kc);
			}
		}
		return contentInputStream;
	}

	/**
	 * Returns true at once when an active network is connected and background data is allowed.
	 * Offline, it consults the play counter: a media uid with no record yet is allowed, and
	 * otherwise checkAndIncrement decides against the count limit. For parsed rights, kind 0 to 4
	 * picks the display, rights, execute, print or export constraint.
	 */
	public final boolean isPermitted(Context context, int kind) {
		boolean ret = false;
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if(cm == null) {
			ret = false;
		} else {
			NetworkInfo ni = cm.getActiveNetworkInfo();
			if(ni != null && cm.getBackgroundDataSetting()) {
				ret = ni.isConnected();
			}
		}
		if (ret) {}
		else {
			MediaPlayCounter player = new MediaPlayCounter(context);
			player.dbHelper = new TimeLimitDbHelper(player.context);
			player.db = player.dbHelper.getWritableDatabase();
			if (isEpub == true) {
				// For rights data, a count of -1 refuses offline use.
				if (epubRights.count == -1) {
					ret = false;
				} else {
					String mediaUid = (String) epubRights.playContextUids
							.get(1);
					ret = player.hasMediaRecord((mediaUid)) == false ? true
							: player.checkAndIncrement(mediaUid, epubRights.count);
				}
			} else {
				int value = -1;
				AuthInfo permission = null;
				if (rightObject.document != null && rightObject.document.key != null
						&& rightObject.document.key.body != null
						&& rightObject.document.key.body.checkerHolder != null
						&& rightObject.document.key.body.checkerHolder.checker != null) {
					permission = rightObject.document.key.body.checkerHolder.checker.authInfo;
				}
				AuthInfo actions = permission;
				if (actions != null) {
					switch (kind) {
					case 0:
						if (actions.displayRight != null && actions.displayRight.constraint != null
								&& actions.displayRight.constraint.count != null) {
							value = Integer.parseInt(actions.displayRight.constraint.count.value);
						}
						break;
					case 1:
						if (actions.rights != null && actions.rights.constraint != null
								&& actions.rights.constraint.count != null) {
							value = Integer.parseInt(actions.rights.constraint.count.value);
						}
						break;
					case 2:
						if (actions.executeRight != null && actions.executeRight.constraint != null
								&& actions.executeRight.constraint.count != null) {
							value = Integer.parseInt(actions.executeRight.constraint.count.value);
						}
						break;
					case 3:
						if (actions.printRight != null && actions.printRight.constraint != null
								&& actions.printRight.constraint.count != null) {
							value = Integer.parseInt(actions.printRight.constraint.count.value);
						}
						break;
					case 4:
						if (actions.exportRight != null && actions.exportRight.constraint != null
								&& actions.exportRight.constraint.count != null) {
							value = Integer.parseInt(actions.exportRight.constraint.count.value);
						}
						break;
					default:
						break;
					}
				}
				// value stays -1 when the chosen action has no count constraint, when kind is
				// outside 0 to 4 or when there is no permission, and each of these refuses use.
				if (value == -1) {
					ret = false;
				} else {
					String mediaUid = rightObject.getPermissionValue(kind);
					// An empty permission value for this kind also refuses use.
					if (mediaUid.length() == 0) {
						ret = false;
					} else {
						ret = player.hasMediaRecord((mediaUid)) == false ? true
								: player.checkAndIncrement(mediaUid, value);
					}
				}
			}
			player.dbHelper.close();
		}
		return ret;
	}

	/**
	 * Rights-data books skip the check and return true. Otherwise the entered PIN, at most 8
	 * bytes, is padded to 8 with 0xFF and compared byte by byte with the PIN stored on the card;
	 * for example, a 4-byte PIN is followed by four 0xFF bytes. A match resets the error count,
	 * advances the use count and writes the card data back. pinVerified is updated only when no
	 * KeyCardException interrupts.
	 */
	public final boolean verifyPin(byte[] keycardPin) {
		boolean result = false;
		if (isEpub == true) {
			return true;
		}
		try {
			CardUtility cardUtil = new CardUtility(keyCard);
			if (keycardPin.length > 8)
				throw new KeyCardException(
						"error pin length, CardUtility@verifyPin");
			byte[] formatedPin = new byte[8];
			for (int i = 0; i < formatedPin.length; i++) {
				formatedPin[i] = (byte) 0xFF;
			}
			System.arraycopy(keycardPin, 0, formatedPin, 0, keycardPin.length);
			CardData safeData = cardUtil.readCardData();
			if (safeData == null) {
				throw new KeyCardException(
						"read safe data fail, CardUtility@verifyPin");
			}
			byte[] pin = safeData.pin;
			boolean equal = false;
			int count = 0;
			if (0 + 8 > formatedPin.length) {
				equal = false;
			} else if (0 + 8 > pin.length) {
				equal = false;
			} else {
				for (int i = 0; i < 8; i++) {
					if (formatedPin[i + 0] != pin[i + 0]) {
						equal = false;
						break;
					} else {
						count++;
					}
				}
				if (count == 8) {
					equal = true;
				} else {
					equal = false;
				}
			}
			if (equal != true) {
				result = false;
			} else {
				// useCount wraps around, so 19 becomes 20 and 20 or more becomes 1.
				if (safeData.useCount >= 20) {
					safeData.useCount = 1;
				} else {
					safeData.useCount += 1;
				}
				safeData.errorCount = 0;
				boolean success = false;
				if (cardUtil.keycard != null) {
					// The 19-byte record holds the PIN at offset 0, the key from offset 8, then
					// the error count, state and use count. With an 8-byte PIN and an 8-byte key,
					// those three counters land at offsets 16, 17 and 18.
					byte[] buffer = new byte[19];
					System.arraycopy(safeData.pin, 0, buffer, 0,
							safeData.pin.length);
					System.arraycopy(safeData.key, 0, buffer, 8,
							safeData.key.length);
					buffer[safeData.pin.length + safeData.key.length] = (byte) safeData.errorCount;
					buffer[safeData.pin.length + safeData.key.length + 1] = (byte) safeData.state;
					buffer[safeData.pin.length + safeData.key.length + 2] = (byte) safeData.useCount;
					int writeBytes = -1;
					writeBytes = cardUtil.keycard.writeKey(cardUtil.keyIndex, buffer);
					// The write counts as a success only when all 19 bytes are reported written,
					// and a failure throws, which turns the result into false.
					if (writeBytes == buffer.length) {
						success = true;
					} else {
						success = false;
					}
				} else {
					success = false;
				}
				if (!success) {
					throw new KeyCardException(
							"write safe data fail(add count), CardUtility@verifyPin");
				} else {
					result = true;
				}
			}
			permissionState.pinVerified = result;
		} catch (KeyCardException e) {
			result = false;
		}
		return result;
	}
}
