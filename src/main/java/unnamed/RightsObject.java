/*
 * Parses a signed XML rights document from raw bytes in a single constructor pass. It reads the
 * algorithm id and key, the asset context uids, the named encrypted keys, the asset digest, the
 * storage and play-context uids, the optional play constraint and the signature parts. The private
 * parse helpers fill the shared uid collections and key map as the constructor walks the tree, and
 * any missing required element stops construction with RightsException. Signature verification
 * over the original bytes runs last, so any instance a caller receives has passed verify2. After
 * construction, hasStorageUid checks a device id against the stored storage uids, ignoring case.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Holds the parsed values; callers read the public fields directly, and the field defaults remain
 * when optional parts are absent.
 */
public final class RightsObject {// 权利对象的实现类
    /**
     * Stays -1 only until algorithm_id is parsed; construction either sets it or fails.
     */
    private int algorithmId = -1;//算法ID
    /**
     * Raw bytes decoded from the Base64 text of algorithm_gk.
     */
    public byte[] algorithmKey = null;//解AlgorithmId所对应的算法密钥
    private Vector contextUids = new Vector();//上下文uid集合
    /**
     * Maps each key name to its Base64Binary encrypted key; a repeated key name keeps only the
     * last value here, while keyNames lists the name twice.
     */
    public Map encryptedKeys= new HashMap();//加密之后的密钥的集合
    /**
     * Key names in document order, one per keyInfo that had both a name text and an encrypted key
     * text.
     */
    public Vector keyNames = new Vector();
    private Base64Binary digestValue = null;//权利对象的摘要
    private Vector storageUids = new Vector();//存储的uid集合
    /**
     * Always keyed by Integer 1, so it never holds more than one uid.
     */
    public Map playContextUids = new HashMap();//播放次数限制中多个uid的集合（只有1一个）
    /**
     * This, offlineAllowed and count keep their defaults (empty, true, -1) when the play
     * permission constraint is absent.
     */
    public String accumulated = "";//累计播放时间
    public boolean offlineAllowed = true;//是否允许离线播放
    public int count = -1;//播放次数
    public String agentVersion = "";//代理版本号
    private Base64Binary signatureDigest = null;//签名数据的摘要值 从ds:Signature标签中提取出
    private Base64Binary signatureValue = null;//签名值
    private Base64Binary certificate = null;//公钥证书

    public RightsObject(byte[] data) throws RightsException {// 构造函数

        // Null input fails at once, before any XML parsing, with NullPointerException rather than
        // RightsException.
        if (data == null) throw new NullPointerException();

        try {
            //解析
            XmlDocument d1 = new XmlDocument(new ByteArrayInputStream(data));
            XmlElement crl = null;
            // When parsing yields no document, crl stays null and the next check rejects the
            // input.
            if(d1.document != null) {
                XmlElement d = new XmlElement(d1.document.getDocumentElement());
                crl = d;
            }

            if (crl == null) throw new RightsException("no root xml element");

            //获得权利对象的xml
            XmlElement rightObjectElement = crl.getChildByPath("drcs:data.o-ex:rights");
            // Every later lookup except the signature is relative to this rights element, so its
            // absence is fatal.
            if (rightObjectElement == null) throw new RightsException("can't find rights element");

            //获得算法ID 和密钥
            XmlElement algorithm_id = rightObjectElement.getChildByPath("algorithm_id");
            XmlElement algorithm_gk = rightObjectElement.getChildByPath("algorithm_gk");
            if (algorithm_id == null || algorithm_gk == null)
                throw new RightsException("can't find algorithm id or algorithm gk element");

            // A non-numeric id makes Integer.parseInt throw NumberFormatException, which this
            // constructor does not convert to RightsException.
            algorithmId = Integer.parseInt(algorithm_id.getTextValue());
            String algorithmKeyBase64 = algorithm_gk.getTextValue();
            if (null == algorithmKeyBase64) throw new RightsException("algorithm gk value is null");
            algorithmKey = Base64Codec.decode(algorithmKeyBase64);

            //o-ex:asset标签的内容
            XmlElement asset_element = rightObjectElement.getChildByPath("o-ex:asset");
            // The helpers run in this order and each throws on its own missing element, so the
            // first absent piece decides which error is reported.
            if (asset_element == null) throw new RightsException("can't find asset element");
            //解析上下文标签内容
            parseContext(asset_element);
            //解析KeyInfo 得到密钥的集合
            parseKeyInfo(asset_element);
            XmlElement digest = asset_element.getChildByPath("o-ex:digest.o-ds:digestValue");
            if (digest == null) throw new RightsException("can't find digest value element");
            String digestValString = digest.getTextValue();
            digestValue = new Base64Binary(digestValString);

            // Storage and play context are mandatory children of this constraint;
            // drm-agent-version and the play permission are optional.
            XmlElement offer_element = rightObjectElement.getChildByPath("o-ex:offer.o-ex:constraint");
            if (offer_element == null) throw new RightsException("can't find constraint element");
            //获得代理人版本号
            XmlElement agentVersion_element = offer_element.getChildByPath("drm-agent-version");
            if (agentVersion_element != null) {
                agentVersion = agentVersion_element.getTextValue();
            }
            //解析存储上下文标签内容
            parseStorage(offer_element);
            //解析播放上下文标签内容
            parsePlayContext(offer_element);

            //解析权限限制 主要是得到播放的次数
            //最终格式为 <o-ex:permission.o-dd:play.o-ex:constraint>
            XmlElement permission = offer_element.getChildByPath("o-ex:permission.o-dd:play.o-ex:constraint");
            // When the permission block exists, all three children are required; one missing child
            // rejects the whole document.
            if (permission != null) {
                XmlElement accumulated = permission.getChildByPath("o-dd:accumulated");
                XmlElement offline_allowed = permission.getChildByPath("o-dd:offline_allowed");
                XmlElement stateful = permission.getChildByPath("o-dd:count");
                if (accumulated == null || stateful == null || offline_allowed == null) {
                    throw new RightsException("permission conostraint is validate");
                } else {
                    this.accumulated = accumulated.getTextValue();
                    String allowed = offline_allowed.getTextValue();
                    // Only the exact lowercase text yes enables offline play; for example Yes or
                    // true both set offlineAllowed to false.
                    if (allowed.equals("yes")){
                        this.offlineAllowed = true;
                    } else {
                        this.offlineAllowed = false;
                    }
                    // Text 5 gives count 5; non-numeric text throws NumberFormatException, which
                    // is not caught here.
                    this.count = Integer.parseInt(stateful.getTextValue());
                }
            }

            //标签ds:Signature
            XmlElement signature = crl.getChildByPath("ds:Signature");
            // The signature is looked up from the root element, beside drcs:data, not inside the
            // rights element.
            if (signature == null) throw new RightsException("can't find signature element");
            //ds:SignedInfo.ds:Reference   标签内的内容 digest val
            XmlElement signature_digest_value = signature.getChildByPath("ds:SignedInfo.ds:Reference.ds:DigestValue");
            // Each signature part is checked first for a missing element and then for missing
            // text, so each case gets its own message.
            if (signature_digest_value == null)
                throw new RightsException("can't find digest value element");
            String signatureDigestStr = signature_digest_value.getTextValue();
            if (signatureDigestStr == null)
                throw new RightsException("the signature digest value is null");
            signatureDigest = new Base64Binary(signatureDigestStr);
            //ds:SignatureValue  标签内容
            XmlElement signature_value = signature.getChildByPath("ds:SignatureValue");
            if (signature_value == null)
                throw new RightsException("can't find signature value element");
            String signatureValueStr = signature_value.getTextValue();
            if (signatureValueStr == null) throw new RightsException("signature value is null");
            signatureValue = new Base64Binary(signatureValueStr);
            //ds:KeyInfo.ds:X509Data.ds:X509Certificate标签内容
            XmlElement key_all_in_one = signature.getChildByPath("ds:KeyInfo.ds:X509Data.ds:X509Certificate");
            if (key_all_in_one == null)
                throw new RightsException("can't find certificate element");
            String key_value_base64 = key_all_in_one.getTextValue();
            if (key_value_base64 == null)
                throw new RightsException("certificate value is null");
            certificate = new Base64Binary(key_value_base64);

            //校验签名 XmlSignatureVerifier类
            XmlSignatureVerifier verifier = new XmlSignatureVerifier();
            // Runs only after every field is set, on the full original bytes. The RightsException
            // thrown for a false result is itself caught below and rethrown with the same message.
            try {
                if(!verifier.verify2(data, signatureValue, signatureDigest, certificate))
                    throw new RightsException("verify signature fail");
            } catch (Exception e) {
                String ex = "verify signature failed(Exception), " + e.getMessage();
                e.printStackTrace();
                // Any verification exception becomes a RightsException carrying only its message,
                // so the stack trace is printed first.
                throw new RightsException(e.getMessage());
            }

        } catch (XmlException e) {
            String ex = "occurs XMLException : " + e.getMessage();
            // XmlException from the parse helpers or lookups arrives here and is rethrown as
            // RightsException with the same message.
            e.printStackTrace();
            throw new RightsException(e.getMessage());
        }
    }

    //解释上下文
    private void parseContext(XmlElement asset_element) throws RightsException, XmlException {
        // A missing context element is fatal, but an empty context, or uids with no text, just
        // leaves contextUids empty.
        XmlElement contextNode = asset_element.getChildByPath("o-ex:context");
        if (contextNode == null) throw new RightsException("can't find context element");

        Vector uids = contextNode.getChildrenByName("o-dd:uid");

        // 将有效UID放入列表

        for (int i = 0; i < uids.size(); i++) {
            String uidString = ((XmlElement)uids.get(i)).getTextValue();
            if (null != uidString) {
                contextUids.add(uidString);

            }
        }
    }

    //解释  keyinfo
    private void parseKeyInfo(XmlElement asset_element) throws XmlException {
        // Each keyInfo is read for its keyName and encryptedKey children; a pair is stored only
        // when both texts are non-null.
        Vector keyinfos = asset_element.getChildrenByName("o-ds:keyInfo");

        for (int i=0; i<keyinfos.size(); i++) {
            String keyName = ((XmlElement)keyinfos.get(i)).getChildByPath("o-ds:keyName").getTextValue();
            String encryptedKeyString = ((XmlElement)keyinfos.get(i)).getChildByPath("o-ds:encryptedKey").getTextValue();

            if (null != keyName && null != encryptedKeyString) {
                Base64Binary encryptedKey = new Base64Binary(encryptedKeyString);

                encryptedKeys.put(keyName, encryptedKey);

                this.keyNames.add(keyName);
            }
        }
    }

    //解释存储数据  标签o-ex:offer.o-ex:constraint子标签
    private void parseStorage(XmlElement offerCon) throws RightsException, XmlException{
        // The storage element is required, but its uid list may be empty, in which case
        // hasStorageUid returns false for every device.
        XmlElement storageNode = offerCon.getChildByPath("o-dd:storage");
        if (storageNode == null) throw new RightsException("can't find hardware element");
        Vector uids = storageNode.getChildrenByName("o-dd:uid");

        for (int i=0; i<uids.size(); i++) {
            String uidString = ((XmlElement)uids.get(i)).getTextValue();
            if (null != uidString) {
                storageUids.add(uidString);

            }
        }
    }

    //解释播放上下文标签  o-ex:offer.o-ex:constraint的子标签 得到次数限制中的上下文
    private void parsePlayContext(XmlElement offerCon) throws RightsException, XmlException{
        // Unlike the storage parse, this path reaches through the permission and play elements, so
        // a missing level anywhere gives the same error.
        XmlElement playContext = offerCon
                .getChildByPath("o-ex:permission.o-dd:play.o-ex:context");
        if (playContext == null) throw new RightsException("can't find play context element");
        //得到所有子节点的内容
        Vector uids = playContext.getChildrenByName("o-dd:uid");
        for(int i = 0 ;i<uids.size(); i++) {
            String playContentUid = ((XmlElement)uids.get(i)).getTextValue();
            if (playContentUid != null) {
                // Every uid is written to the single slot under key 1, so with two uids only the
                // later one remains.
                playContextUids.put(1, playContentUid);

            }
        }

        // The map can only hold 0 or 1 entries, so this throws exactly when no uid with text was
        // found.
        if (1 != playContextUids.size()) throw new RightsException("too many context uids");
    }

    public final boolean hasStorageUid(String deviceUid) {

        // Null or empty ids return false without scanning the list.
        if (null == deviceUid || 0 == deviceUid.length()) return false;
        //字符串大转写
        String uidUpperCase = deviceUid.toUpperCase();
        boolean flag = false;
        for(int i=0; i<storageUids.size(); i++) {
            if (((String) storageUids.get(i)).toUpperCase().compareTo(uidUpperCase) == 0) {
                flag = true;
                break;
            }
        }
        return flag;
    }

}
